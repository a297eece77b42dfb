/*
 * Serves a small HTTP admin console on the loopback interface. For each connection it reads one
 * request line and answers with an HTML dashboard, a JSON snapshot, a health string or the result
 * of a repository change. start binds a socket and runs an accept loop on an IO coroutine scope,
 * and each accepted connection goes to handleClient in its own coroutine. stop clears isRunning
 * and closes the socket, so the blocked accept throws and the loop exits. Every /api/ route except
 * /api/data needs the per-instance adminToken, which the built-in dashboard writes into its
 * script. HTML and JSON are built at request time from the repository collections' current
 * `.value`.
 */
package com.example.data.server

import com.example.data.model.ApprovalStatus
import com.example.data.model.AvailabilityStatus
import com.example.data.model.ListingType
import com.example.data.model.PropertyListing
import com.example.data.model.ShortStayBooking
import com.example.data.model.UserInterestLead
import com.example.data.model.UserLocationAuditLog
import com.example.data.model.UserProfile
import com.example.data.repository.BrajvaasRepository

import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URLDecoder
import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * A minimal HTTP server implemented in plain Kotlin (default port 8080, falling back to the next ports if busy).
 * Administrators can open `/admin` in a browser to:
 *  - View the listing queue (PENDING / APPROVED / REJECTED)
 *  - View interest leads from users (who liked properties)
 *  - Approve/Reject listings
 *  - Track user profiles, coordinates, and service fees (Short Stay ₹200+₹200 / Rent 15-day brokerage)
 */
class AdminWebServer(private val repository: BrajvaasRepository) {
    /**
     * Kept so that stop can close it, because closing the socket is the only thing that wakes the
     * accept call blocked inside the loop.
     */
    private var serverSocket: ServerSocket? = null
    /**
     * The accept-loop coroutine. Client coroutines are launched on scope, not inside this job, so
     * cancelling it does not cancel requests already being handled.
     */
    private var serverJob: Job? = null
    /**
     * The IO dispatcher is used because accept, readLine and socket writes all block their thread.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Makes a second start call return early, and is the exit condition checked by the accept
     * loop.
     */
    var isRunning: Boolean = false
        private set
    /**
     * Holds the port actually bound after any fallback. A failed start leaves it at its previous
     * value, which is 8080 on a fresh instance.
     */
    var boundPort: Int = 8080
        private set
    // Sent by the dashboard with every state-changing call; a page from another site can't read it.
    private val adminToken = UUID.randomUUID().toString()

    /**
     * Returns the bound port, or -1 when none of six consecutive ports starting at preferredPort
     * could be bound. A call while already running returns the existing port and binds nothing
     * new.
     */
    fun start(preferredPort: Int = 8080): Int {
        if (isRunning) return boundPort
        // Advanced by one after each failed bind, so the ports tried are preferredPort through
        // preferredPort + 5.
        var port = preferredPort
        var serverSockLocal: ServerSocket? = null

        // Bind the server socket (with port fallback if preferred is busy)
        for (attempt in 0 until 6) {
            // Any exception from the constructor counts as a failed bind, not only a port that is
            // in use.
            try {
                // Backlog of 50 pending connections. Binding to the loopback address means only
                // clients on the same host can connect.
                serverSockLocal = ServerSocket(port, 50, InetAddress.getLoopbackAddress())
                // Written only on success, so boundPort never holds a port that failed to bind.
                boundPort = port
                break
            } catch (e: Exception) {
                // Example: with preferredPort 8080 and ports 8080 and 8081 taken, the third
                // attempt binds 8082. If 8085 also fails, the loop ends with serverSockLocal still
                // null.
                port++
            }
        }

        // Copied into a val so the null check smart-casts it and the lambda below captures a
        // non-null socket.
        val finalSocket = serverSockLocal
        if (finalSocket == null) {
            // The message shows the first port tried, although several were attempted.
            println("[AdminWebServer] Failed to bind server socket to port $preferredPort")
            return -1
        }
        // isRunning is set only after a socket is bound, so a failed start leaves the instance
        // able to try start again.
        serverSocket = finalSocket
        isRunning = true
        println("[AdminWebServer] Admin Web Server started on http://127.0.0.1:$boundPort/admin")

        // The loop runs until stop clears isRunning or the socket is closed.
        serverJob = scope.launch {
            while (isRunning && !finalSocket.isClosed) {
                try {
                    // Blocks an IO thread until a client connects or the socket is closed
                    // underneath it.
                    val clientSocket = finalSocket.accept()
                    // Handle incoming HTTP requests on separate coroutines
                    scope.launch {
                        // Running each client on its own coroutine means a slow or silent client
                        // cannot hold up the next accept.
                        handleClient(clientSocket)
                    }
                } catch (e: Exception) {
                    // After stop closes the socket, accept throws and isRunning is already false,
                    // so the loop breaks instead of spinning. While still running, any accept
                    // error is ignored and the loop waits for the next connection.
                    if (!isRunning) break
                    // Ignored transient accept error
                }
            }
        }
        return boundPort
    }

    /**
     * Order matters here. Clearing isRunning before closing the socket lets the accept loop treat
     * the resulting exception as a shutdown rather than a transient error. start can be called
     * again afterwards because isRunning is false.
     */
    fun stop() {
        isRunning = false
        try {
            // Closing the socket is what unblocks accept. Cancelling the job alone would not
            // interrupt a blocking accept call.
            serverSocket?.close()
        } catch (e: Exception) {
            // Ignore errors while closing
        }
        // Cancels only the loop coroutine. Client handlers already launched on scope keep running
        // until they finish.
        serverJob?.cancel()
    }

    /**
     * Reads only the first line of the request. Headers and any body are left unread, so handlers
     * receive parameters solely through the query string, and GET, POST or any other method is
     * routed the same way.
     */
    private fun handleClient(clientSocket: Socket) {
        try {
            // use closes the socket once the response is written, which matches the Connection:
            // close header sent by sendResponse.
            clientSocket.use { socket ->
                val reader = BufferedReader(InputStreamReader(socket.getInputStream()))
                val out = socket.getOutputStream()

                // Parse HTTP Request Line: e.g., "GET /admin HTTP/1.1" or "GET /api/approve?id=... HTTP/1.1"
                val requestLine = reader.readLine() ?: return@use
                // Example: "GET /api/approve?id=p1&token=abc HTTP/1.1" splits into ["GET",
                // "/api/approve?id=p1&token=abc", "HTTP/1.1"].
                val requestTokens = requestLine.split(" ")
                // A blank or one-word request line gets no response, and the socket is simply
                // closed.
                if (requestTokens.size < 2) return@use

                val method = requestTokens[0]
                val fullPath = requestTokens[1]
                // Continuing the example, pathOnly becomes "/api/approve".
                val pathOnly = fullPath.substringBefore("?")
                // The empty default gives "" when there is no '?', which parseQueryString turns
                // into an empty map. Here the result is "id=p1&token=abc".
                val queryString = fullPath.substringAfter("?", "")
                val queryParams = parseQueryString(queryString)
                // Checked before routing, so no handler runs on a mismatch. It covers every /api/
                // path except /api/data, including unknown ones. A missing token yields null,
                // which never equals the token string. Paths outside /api/ such as /health and
                // /admin need no token.
                if (pathOnly.startsWith("/api/") && pathOnly != "/api/data" && queryParams["token"] != adminToken) {
                    // The 403 body is fixed JSON, so the caller can tell a token failure apart
                    // from the success replies below.
                    sendResponse(out, "403 Forbidden", "application/json; charset=utf-8", "{\"success\":false,\"error\":\"invalid token\"}".toByteArray())
                    return@use
                }

                when {
                    // Primary Web Dashboard UI
                    pathOnly == "/" || pathOnly == "/admin" || pathOnly.startsWith("/admin") || pathOnly.endsWith(".html") -> {
                        // Branches in the when are tried top to bottom. Because this one also
                        // matches any path beginning with /admin or ending in .html, requests such
                        // as /admin/x or /page.html land here.
                        val html = generateWebAdminHtml()
                        sendResponse(out, "200 OK", "text/html; charset=utf-8", html.toByteArray())
                    }
                    // API: Fetch live dashboard JSON data
                    pathOnly == "/api/data" -> {
                        // The only data endpoint exempt from the token check, so the full snapshot
                        // is returned to any local caller.
                        val json = generateJsonSnapshot()
                        sendResponse(out, "200 OK", "application/json; charset=utf-8", json.toByteArray())
                    }
                    // API: Approve property
                    pathOnly == "/api/approve" -> {
                        // A missing id becomes "" and the repository call is skipped, but the
                        // reply still reports success, with an empty id.
                        val id = queryParams["id"] ?: ""
                        if (id.isNotBlank()) {
                            repository.adminApprove(id, true)
                        }
                        // The id is echoed back exactly as it arrived, after URL decoding.
                        val res = "{\"success\":true,\"action\":\"approved\",\"id\":\"$id\"}"
                        sendResponse(out, "200 OK", "application/json; charset=utf-8", res.toByteArray())
                    }
                    // API: Reject property
                    pathOnly == "/api/reject" -> {
                        val id = queryParams["id"] ?: ""
                        // When no reason parameter is given, this default text is passed to the
                        // repository.
                        val reason = queryParams["reason"] ?: "Documents require verification"
                        if (id.isNotBlank()) {
                            // Skipped for a blank id, like the other handlers. The reason is
                            // passed through unchanged.
                            repository.adminReject(id, reason)
                        }
                        val res = "{\"success\":true,\"action\":\"rejected\",\"id\":\"$id\"}"
                        sendResponse(out, "200 OK", "application/json; charset=utf-8", res.toByteArray())
                    }
                    // API: Update interest lead status
                    pathOnly == "/api/lead" -> {
                        // Missing parameters fall back to an empty id, which skips the update, and
                        // to the status "Contacted".
                        val id = queryParams["id"] ?: ""
                        val status = queryParams["status"] ?: "Contacted"
                        if (id.isNotBlank()) {
                            // Every update made from this console carries the same fixed note
                            // text.
                            repository.updateLeadStatus(id, status, "Updated via Web Console")
                        }
                        // Reports the requested status even when the id was blank and nothing was
                        // changed.
                        val res = "{\"success\":true,\"leadId\":\"$id\",\"newStatus\":\"$status\"}"
                        sendResponse(out, "200 OK", "application/json; charset=utf-8", res.toByteArray())
                    }
                    // API: Verify/Unverify User KYC
                    pathOnly == "/api/user/kyc" -> {
                        // Only the user id is sent. The new KYC state is decided inside the
                        // repository, not taken from the request.
                        val userId = queryParams["id"] ?: ""
                        if (userId.isNotBlank()) {
                            // The dashboard's Toggle KYC button calls this with the row's user id.
                            repository.toggleUserKyc(userId)
                        }
                        val res = "{\"success\":true,\"userId\":\"$userId\"}"
                        sendResponse(out, "200 OK", "application/json; charset=utf-8", res.toByteArray())
                    }
                    // API: Update property availability status
                    pathOnly == "/api/mark-availability" -> {
                        // Missing parameters default to an empty id and the status name
                        // "AVAILABLE".
                        val id = queryParams["id"] ?: ""
                        val availStr = queryParams["status"] ?: "AVAILABLE"
                        // valueOf is case-sensitive and throws on any name that does not match a
                        // constant exactly. Such input falls back to AVAILABLE instead of failing
                        // the request, so a typo sets the property AVAILABLE.
                        val status = try { AvailabilityStatus.valueOf(availStr) } catch (e: Exception) { AvailabilityStatus.AVAILABLE }
                        if (id.isNotBlank()) {
                            repository.updatePropertyAvailability(id, status)
                        }
                        // Reports the resolved enum name, not the raw input, so the reply shows
                        // when the fallback to AVAILABLE was applied.
                        val res = "{\"success\":true,\"id\":\"$id\",\"status\":\"${status.name}\"}"
                        sendResponse(out, "200 OK", "application/json; charset=utf-8", res.toByteArray())
                    }
                    // API: Edit / update property details
                    pathOnly == "/api/edit-property" -> {
                        val id = queryParams["id"] ?: ""
                        // Looks up the id in the current properties snapshot. An unknown or
                        // missing id finds nothing, so no update happens, but the success reply is
                        // still sent.
                        val targetProp = repository.properties.value.find { it.id == id }
                        if (targetProp != null) {
                            // Each field keeps its current value when its parameter is absent or
                            // blank, or, for price and area, not a valid number. Partial edits
                            // therefore work, but a field cannot be cleared. Example:
                            // title=New&price=abc changes the title and keeps the old price.
                            val updated = targetProp.copy(
                                title = queryParams["title"]?.takeIf { it.isNotBlank() } ?: targetProp.title,
                                price = queryParams["price"]?.toLongOrNull() ?: targetProp.price,
                                bhk = queryParams["bhk"]?.takeIf { it.isNotBlank() } ?: targetProp.bhk,
                                locality = queryParams["locality"]?.takeIf { it.isNotBlank() } ?: targetProp.locality,
                                builtUpAreaSqFt = queryParams["builtUpAreaSqFt"]?.toIntOrNull() ?: targetProp.builtUpAreaSqFt,
                                fullAddress = queryParams["fullAddress"]?.takeIf { it.isNotBlank() } ?: targetProp.fullAddress,
                                landmark = queryParams["landmark"]?.takeIf { it.isNotBlank() } ?: targetProp.landmark,
                                ownerName = queryParams["ownerName"]?.takeIf { it.isNotBlank() } ?: targetProp.ownerName,
                                ownerPhone = queryParams["ownerPhone"]?.takeIf { it.isNotBlank() } ?: targetProp.ownerPhone
                            )
                            // Hands the whole copied object to the repository, so fields with no
                            // parameter here are written back unchanged.
                            repository.updatePropertyDetails(updated)
                        }
                        val res = "{\"success\":true,\"id\":\"$id\"}"
                        sendResponse(out, "200 OK", "application/json; charset=utf-8", res.toByteArray())
                    }
                    // API: Clear all postings
                    pathOnly == "/api/clear-all" -> {
                        // Takes no parameters beyond the token and removes every posting in a
                        // single call.
                        repository.clearAllProperties()
                        val res = "{\"success\":true,\"message\":\"All postings cleared\"}"
                        sendResponse(out, "200 OK", "application/json; charset=utf-8", res.toByteArray())
                    }
                    // API: Health
                    pathOnly == "/health" -> {
                        // Plain text body with no token check, because the path is outside /api/.
                        sendResponse(out, "200 OK", "text/plain", "OK".toByteArray())
                    }
                    else -> {
                        // Any other path serves the HTML dashboard
                        val html = generateWebAdminHtml()
                        // Any unmatched path, including an /api/ path that passed the token check
                        // but has no handler, gets the dashboard HTML with status 200.
                        sendResponse(out, "200 OK", "text/html; charset=utf-8", html.toByteArray())
                    }
                }
            }
        } catch (e: Exception) {
            // Covers failures in reading, decoding, the repository calls and writing. The client
            // usually receives no response, and use has already closed the socket.
            println("[AdminWebServer] Error processing request: $e")
        }
    }

    /**
     * Splits on '&', then each pair on its first '=' only, so a value may itself contain '='.
     * Pairs without '=' or with an empty key are dropped, and a repeated key keeps its last value.
     * Example: "a=1&b&=x&a=2" gives {a=2}. URLDecoder turns '+' into a space and throws on a
     * malformed % escape, which handleClient's catch absorbs.
     */
    private fun parseQueryString(qs: String): Map<String, String> {
        // An empty or whitespace-only query returns an empty map without splitting.
        if (qs.isBlank()) return emptyMap()
        val map = mutableMapOf<String, String>()
        qs.split("&").forEach { pair ->
            val splitIdx = pair.indexOf("=")
            if (splitIdx > 0) {
                // Key and value are decoded separately, after splitting, so an encoded %3D or %26
                // inside a value does not split it.
                val key = URLDecoder.decode(pair.substring(0, splitIdx), "UTF-8")
                val value = URLDecoder.decode(pair.substring(splitIdx + 1), "UTF-8")
                map[key] = value
            }
        }
        return map
    }

    /**
     * Content-Length is body.size in bytes, not characters. That matters here because text such as
     * the rupee sign takes several bytes in UTF-8.
     */
    private fun sendResponse(out: OutputStream, status: String, contentType: String, body: ByteArray) {
        // Status line and headers end in CRLF, and a blank line separates them from the body.
        val headers = "HTTP/1.1 $status\r\n" +
                "Content-Type: $contentType\r\n" +
                "Content-Length: ${body.size}\r\n" +
                "Connection: close\r\n\r\n"
        // Headers go out first and the body follows directly, with nothing between them.
        out.write(headers.toByteArray())
        out.write(body)
        out.flush()
    }

    /**
     * The backslash is replaced first so the backslashes added for quotes are not doubled again.
     * Example: a"b\c becomes a\"b\\c. Newlines become spaces and carriage returns are dropped, so
     * every value stays a single-line JSON string.
     */
    private fun escapeJs(str: String): String {
        return str.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", " ").replace("\r", "")
    }

    /**
     * '&' is replaced first so the entities produced by the later replacements are not escaped
     * again. Example: "<a&b>" becomes "&lt;a&amp;b&gt;". Both quote characters are escaped, so the
     * result can sit inside a single- or double-quoted attribute.
     */
    private fun escapeHtml(str: String): String {
        return str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;")
    }

    /**
     * Builds JSON by hand with a StringBuilder. The result is one object holding the arrays users,
     * properties, leads, shortStays and locationLogs, in that order. String fields pass through
     * escapeJs, while numbers, booleans and enum names are written unquoted or raw. Served by
     * /api/data.
     */
    fun generateJsonSnapshot(): String {
        // Each collection is read once up front, so the snapshot uses one value per collection
        // even if the repository changes while the string is being built.
        val users = repository.usersList.value
        val properties = repository.properties.value
        val leads = repository.userInterestLeads.value
        val shortStays = repository.shortStayBookings.value
        val logs = repository.locationAuditLogs.value

        val sb = StringBuilder()
        sb.append("{")
        
        // 1. Users
        sb.append("\"users\":[")
        // A comma is written before every element after the first, so an empty list produces [].
        users.forEachIndexed { index, u ->
            if (index > 0) sb.append(",")
            // role is written as the enum name and kyc as a bare boolean. All other user fields
            // are escaped strings.
            sb.append("{\"id\":\"${escapeJs(u.id)}\",\"name\":\"${escapeJs(u.fullName)}\",\"phone\":\"${escapeJs(u.phone)}\",\"email\":\"${escapeJs(u.email)}\",\"role\":\"${u.role.name}\",\"kyc\":${u.isKycVerified},\"city\":\"${escapeJs(u.city)}\",\"coordinates\":\"${escapeJs(u.lastKnownCoordinates)}\",\"locality\":\"${escapeJs(u.lastKnownLocality)}\"}")
        }
        // Every array except the last is followed by a comma that separates it from the next key.
        sb.append("],")

        // 2. Properties
        sb.append("\"properties\":[")
        properties.forEachIndexed { index, p ->
            if (index > 0) sb.append(",")
            // Several values appear under two keys (status and approvalStatus, type and
            // listingType, owner and ownerName, phone and ownerPhone), so a reader can use either
            // name. closedAt becomes JSON null when the timestamp is null. temple is a
            // ready-formatted sentence, not a number. photos is an array of escaped strings.
            sb.append("{\"id\":\"${escapeJs(p.id)}\",\"title\":\"${escapeJs(p.title)}\",\"locality\":\"${escapeJs(p.locality)}\",\"city\":\"${escapeJs(p.city)}\",\"price\":${p.price},\"bhk\":\"${escapeJs(p.bhk)}\",\"status\":\"${p.approvalStatus.name}\",\"approvalStatus\":\"${p.approvalStatus.name}\",\"availabilityStatus\":\"${p.availabilityStatus.name}\",\"type\":\"${p.listingType.name}\",\"listingType\":\"${p.listingType.name}\",\"owner\":\"${escapeJs(p.ownerName)}\",\"ownerName\":\"${escapeJs(p.ownerName)}\",\"phone\":\"${escapeJs(p.ownerPhone)}\",\"ownerPhone\":\"${escapeJs(p.ownerPhone)}\",\"fullAddress\":\"${escapeJs(p.fullAddress)}\",\"landmark\":\"${escapeJs(p.landmark)}\",\"builtUpAreaSqFt\":${p.builtUpAreaSqFt},\"temple\":\"${p.templeDistances.premMandirKm} km from Prem Mandir\",\"verified\":${p.isVerified},\"closedAt\":${p.closedAtTimestamp ?: "null"},\"photos\":[${p.photos.joinToString(",") { "\"${escapeJs(it)}\"" }}],\"coords\":\"${escapeJs(p.loggedCoordinates)}\"}")
        }
        sb.append("],")

        // 3. Leads
        sb.append("\"leads\":[")
        leads.forEachIndexed { index, l ->
            if (index > 0) sb.append(",")
            // price is written as a raw number. Lead status is free text, so it is escaped rather
            // than written as an enum name.
            sb.append("{\"id\":\"${escapeJs(l.id)}\",\"userName\":\"${escapeJs(l.userName)}\",\"userPhone\":\"${escapeJs(l.userPhone)}\",\"propertyTitle\":\"${escapeJs(l.propertyTitle)}\",\"locality\":\"${escapeJs(l.propertyLocality)}\",\"price\":${l.propertyPrice},\"status\":\"${escapeJs(l.status)}\",\"coords\":\"${escapeJs(l.userExactLocation)}\",\"type\":\"${l.listingType.name}\"}")
        }
        sb.append("],")

        // 4. Short Stays
        sb.append("\"shortStays\":[")
        shortStays.forEachIndexed { index, s ->
            if (index > 0) sb.append(",")
            // dates is a single string joining check-in and check-out. The fees, guest count and
            // total are written as raw numbers.
            sb.append("{\"id\":\"${escapeJs(s.id)}\",\"homestay\":\"${escapeJs(s.propertyTitle)}\",\"guest\":\"${escapeJs(s.guestName)}\",\"phone\":\"${escapeJs(s.guestPhone)}\",\"tenantFee\":${s.tenantFee},\"landlordFee\":${s.landlordFee},\"dates\":\"${escapeJs(s.checkInDate)} to ${escapeJs(s.checkOutDate)}\",\"guests\":${s.numberOfGuests},\"total\":${s.totalGuestPayable},\"status\":\"${escapeJs(s.status)}\"}")
        }
        sb.append("],")

        // 5. Location Audit Logs
        sb.append("\"locationLogs\":[")
        logs.forEachIndexed { index, g ->
            if (index > 0) sb.append(",")
            // Each log entry maps to short keys: user, action, locality, coords and details.
            sb.append("{\"id\":\"${escapeJs(g.id)}\",\"user\":\"${escapeJs(g.userName)}\",\"action\":\"${escapeJs(g.actionType)}\",\"locality\":\"${escapeJs(g.geoLocality)}\",\"coords\":\"${escapeJs(g.exactCoordinates)}\",\"details\":\"${escapeJs(g.actionDescription)}\"}")
        }
        // The last array gets no trailing comma, so the object closes cleanly.
        sb.append("]")

        sb.append("}")
        // The whole document is built in memory before any byte is sent, which lets sendResponse
        // compute Content-Length.
        return sb.toString()
    }

    /**
     * Looks for an external dashboard file in this order: a fixed absolute path, the working
     * directory, then the classpath names "assets/admin_portal.html" and "admin_portal.html". The
     * first one found is returned verbatim with nothing substituted into it. The built-in
     * template, which carries boundPort and adminToken, is produced only when none of these
     * exists.
     */
    fun generateWebAdminHtml(): String {
        // Prefer an admin_portal.html from disk or the classpath; otherwise build the built-in dashboard
        val assetFile = File("/app/src/main/assets/admin_portal.html")
        // Checked before the working directory, so a file at this path always wins.
        if (assetFile.exists()) {
            return assetFile.readText()
        }
        
        // Try getting it from the working directory or app resources if possible
        val localFile = File("admin_portal.html")
        // A relative path, resolved against the process's working directory.
        if (localFile.exists()) {
            return localFile.readText()
        }
        // The second classpath name is tried only when the first resource is missing (null). A
        // blank first resource ends the search here.
        val clHtml = this::class.java.classLoader?.getResourceAsStream("assets/admin_portal.html")?.bufferedReader()?.use { it.readText() }
            ?: this::class.java.classLoader?.getResourceAsStream("admin_portal.html")?.bufferedReader()?.use { it.readText() }
            
        // A blank result from the classpath counts as not found and falls through to the built-in
        // template.
        if (!clHtml.isNullOrBlank()) {
            return clHtml
        }

        // Built-in admin dashboard HTML template
        val properties = repository.properties.value
        // Like the JSON snapshot, the collections are read once, so every count and table on the
        // page comes from the same values.
        val leads = repository.userInterestLeads.value
        val shortStays = repository.shortStayBookings.value
        val logs = repository.locationAuditLogs.value
        val users = repository.usersList.value

        // Used both in the stat card and in the overview queue header, so the two always agree.
        val pendingCount = properties.count { it.approvalStatus == ApprovalStatus.PENDING_APPROVAL }
        // Matches "New" anywhere in the status, ignoring case. Example: "New", "new lead" and
        // "Renewed" all count, while "Contacted" does not.
        val newLeadsCount = leads.count { it.status.contains("New", ignoreCase = true) }
        // Computed as the number of bookings times 400, regardless of each booking's stored
        // tenantFee and landlordFee. Example: 3 bookings show ₹1200.
        val totalShortStayRevenue = shortStays.size * 400 // ₹200 + ₹200

        // A raw string using Kotlin interpolation. Text fields go through escapeHtml, and
        // joinToString expands one table row per record. The overview lists only pending
        // properties and shows a placeholder row when none are pending. Recent leads are limited
        // to the first five. The properties tab offers Approve and Reject for pending listings and
        // a Revoke button (a reject call) otherwise. The script's ADMIN_TOKEN lets its fetch calls
        // pass the token check, and each action reloads the page. trimIndent removes the common
        // leading whitespace.
        return """
<!DOCTYPE html>
<html lang="en">
<head>
  <meta charset="UTF-8">
  <meta name="viewport" content="width=device-width, initial-scale=1.0">
  <title>Brajvaas Web Admin Console</title>
  <style>
    :root {
      --primary: #0F5A47;
      --primary-light: #E8F5F1;
      --primary-dark: #09372B;
      --accent: #D97706;
      --bg: #F8FAFC;
      --surface: #FFFFFF;
      --text: #0F172A;
      --muted: #64748B;
      --border: #E2E8F0;
      --success: #16A34A;
      --danger: #DC2626;
      --warning: #EA580C;
    }
    * { box-sizing: border-box; margin: 0; padding: 0; font-family: -apple-system, BlinkMacSystemFont, "Segoe UI", Roboto, sans-serif; }
    body { background-color: var(--bg); color: var(--text); line-height: 1.5; padding-bottom: 40px; }
    header { background: #1E293B; color: white; padding: 16px 24px; display: flex; justify-content: space-between; align-items: center; border-bottom: 3px solid var(--primary); }
    .logo-row { display: flex; align-items: center; gap: 12px; }
    .badge-live { background: var(--primary); color: white; font-size: 11px; font-weight: 700; padding: 3px 8px; border-radius: 999px; text-transform: uppercase; letter-spacing: 0.5px; }
    .server-pill { background: #334155; padding: 6px 12px; border-radius: 6px; font-size: 12px; color: #38BDF8; font-family: monospace; display: flex; align-items: center; gap: 6px; }
    .indicator { width: 8px; height: 8px; background: #22C55E; border-radius: 50%; box-shadow: 0 0 8px #22C55E; display: inline-block; }
    
    .stats-bar { display: grid; grid-template-columns: repeat(auto-fit, minmax(180px, 1fr)); gap: 16px; padding: 24px; max-width: 1400px; margin: 0 auto; }
    .stat-card { background: var(--surface); border: 1px solid var(--border); border-radius: 10px; padding: 16px; box-shadow: 0 1px 3px rgba(0,0,0,0.05); }
    .stat-title { font-size: 12px; font-weight: 600; color: var(--muted); text-transform: uppercase; letter-spacing: 0.5px; }
    .stat-value { font-size: 26px; font-weight: 800; color: var(--primary-dark); margin-top: 4px; }
    .stat-sub { font-size: 11px; color: var(--accent); font-weight: 600; margin-top: 2px; }

    .nav-tabs { display: flex; gap: 8px; border-bottom: 1px solid var(--border); background: var(--surface); padding: 0 24px; max-width: 1400px; margin: 0 auto; overflow-x: auto; }
    .tab-btn { background: none; border: none; padding: 14px 18px; font-size: 14px; font-weight: 600; color: var(--muted); cursor: pointer; border-bottom: 3px solid transparent; transition: all 0.2s; white-space: nowrap; }
    .tab-btn:hover { color: var(--primary); }
    .tab-btn.active { color: var(--primary); border-bottom-color: var(--primary); background: var(--primary-light); }
    .tab-count { background: #E2E8F0; color: #475569; font-size: 11px; padding: 2px 6px; border-radius: 10px; margin-left: 6px; }
    .tab-btn.active .tab-count { background: var(--primary); color: white; }

    .container { max-width: 1400px; margin: 24px auto; padding: 0 24px; }
    .panel-section { display: none; }
    .panel-section.active { display: block; }
    
    .card { background: var(--surface); border: 1px solid var(--border); border-radius: 12px; padding: 20px; box-shadow: 0 2px 4px rgba(0,0,0,0.03); margin-bottom: 24px; }
    .card-title { font-size: 18px; font-weight: 700; color: var(--text); margin-bottom: 12px; display: flex; justify-content: space-between; align-items: center; }
    
    table { width: 100%; border-collapse: collapse; margin-top: 12px; font-size: 13px; }
    th { background: #F1F5F9; color: var(--muted); text-align: left; padding: 10px 14px; font-weight: 600; text-transform: uppercase; font-size: 11px; letter-spacing: 0.5px; border-bottom: 2px solid var(--border); }
    td { padding: 12px 14px; border-bottom: 1px solid var(--border); vertical-align: middle; }
    tr:hover td { background: #F8FAFC; }
    
    .status-badge { display: inline-block; padding: 3px 8px; border-radius: 6px; font-size: 11px; font-weight: 700; }
    .badge-approved { background: #DCFCE7; color: #15803D; }
    .badge-pending { background: #FEF3C7; color: #B45309; }
    .badge-rejected { background: #FEE2E2; color: #B91C1C; }
    .badge-lead { background: #E0E7FF; color: #4338CA; }
    .badge-kyc-yes { background: #D1FAE5; color: #065F46; }
    .badge-kyc-no { background: #F3F4F6; color: #6B7280; }
    
    .btn { display: inline-flex; align-items: center; gap: 4px; padding: 6px 12px; border-radius: 6px; font-size: 12px; font-weight: 600; cursor: pointer; border: none; text-decoration: none; transition: opacity 0.2s; }
    .btn:hover { opacity: 0.85; }
    .btn-approve { background: #16A34A; color: white; }
    .btn-reject { background: #DC2626; color: white; }
    .btn-primary { background: var(--primary); color: white; }
    .btn-outline { background: white; border: 1px solid var(--border); color: var(--text); }
    .btn-contact { background: #0284C7; color: white; }
    
    .search-box { width: 100%; max-width: 400px; padding: 8px 14px; border: 1px solid var(--border); border-radius: 8px; font-size: 13px; margin-bottom: 16px; outline: none; }
    .search-box:focus { border-color: var(--primary); box-shadow: 0 0 0 2px var(--primary-light); }
    
    .banner-notice { background: #FFFBEB; border-left: 4px solid #F59E0B; padding: 14px 18px; border-radius: 6px; margin-bottom: 20px; font-size: 13px; color: #92400E; }
    .banner-notice strong { color: #78350F; }

    .fee-badge { background: #FEF3C7; color: #92400E; font-weight: 800; font-size: 11px; padding: 4px 8px; border-radius: 4px; border: 1px dashed #F59E0B; }
    .mono { font-family: monospace; font-size: 12px; color: #334155; }
    .map-link { color: #0284C7; text-decoration: none; font-weight: 600; }
    .map-link:hover { text-decoration: underline; }
  </style>
</head>
<body>

  <header>
    <div class="logo-row">
      <h2 style="font-weight: 800; letter-spacing: -0.5px;">Brajvaas</h2>
      <span class="badge-live">Web Admin Console</span>
      <span style="font-size: 12px; color: #94A3B8;">Mathura & Vrindavan Central Portal</span>
    </div>
    <div style="display: flex; align-items: center; gap: 12px;">
      <div class="server-pill">
        <span class="indicator"></span>
        <span>Local HTTP Server: http://127.0.0.1:$boundPort/admin</span>
      </div>
      <button class="btn btn-primary" onclick="location.reload()">Refresh Data</button>
    </div>
  </header>

  <div class="stats-bar">
    <div class="stat-card">
      <div class="stat-title">Total Users</div>
      <div class="stat-value">${users.size}</div>
      <div class="stat-sub">${users.count { it.isKycVerified }} KYC Verified</div>
    </div>
    <div class="stat-card">
      <div class="stat-title">Pending Moderation</div>
      <div class="stat-value" style="color: var(--warning);">$pendingCount</div>
      <div class="stat-sub">Review User Postings</div>
    </div>
    <div class="stat-card">
      <div class="stat-title">Devotee Interest Leads</div>
      <div class="stat-value" style="color: #4338CA;">${leads.size}</div>
      <div class="stat-sub">$newLeadsCount New Follow-ups</div>
    </div>
    <div class="stat-card">
      <div class="stat-title">Vrindavan Short Stays</div>
      <div class="stat-value" style="color: #0284C7;">${shortStays.size}</div>
      <div class="stat-sub">₹$totalShortStayRevenue Service Revenue (₹200+₹200)</div>
    </div>
    <div class="stat-card">
      <div class="stat-title">Location Audit Logs</div>
      <div class="stat-value">${logs.size}</div>
      <div class="stat-sub">Exact GPS Coordinates</div>
    </div>
  </div>

  <nav class="nav-tabs">
    <button class="tab-btn active" onclick="switchTab('overview')">Overview</button>
    <button class="tab-btn" onclick="switchTab('users')">Users <span class="tab-count">${users.size}</span></button>
    <button class="tab-btn" onclick="switchTab('properties')">Properties <span class="tab-count">${properties.size}</span></button>
    <button class="tab-btn" onclick="switchTab('leads')">Interest Leads (Likes) <span class="tab-count">${leads.size}</span></button>
    <button class="tab-btn" onclick="switchTab('shortstays')">Vrindavan Short Stays <span class="tab-count">${shortStays.size}</span></button>
    <button class="tab-btn" onclick="switchTab('locations')">Exact GPS Logs <span class="tab-count">${logs.size}</span></button>
  </nav>

  <div class="container">
    <div class="banner-notice">
      <strong>Active Policy & Business Rules:</strong>
      Long-term rentals charge <strong>15 days rent as brokerage</strong> (Rent agreement & police verification managed by Brajvaas).
      Vrindavan Short Stays & Homestays charge a flat <strong>₹200 platform fee</strong> upon booking.
      All user actions (posting, renting, buying, short stays) log <strong>exact GPS coordinates</strong> displayed below.
    </div>

    <!-- OVERVIEW TAB -->
    <div id="tab-overview" class="panel-section active">
      <div class="card">
        <div class="card-title">
          <span>Pending Properties Moderation Queue</span>
          <span class="badge-pending">$pendingCount Require Action</span>
        </div>
        <table>
          <thead>
            <tr>
              <th>Property</th>
              <th>Owner / Contact</th>
              <th>Locality</th>
              <th>Purpose & Brokerage</th>
              <th>Rent / Price</th>
              <th>Coordinates</th>
              <th>Actions</th>
            </tr>
          </thead>
          <tbody>
            ${properties.filter { it.approvalStatus == ApprovalStatus.PENDING_APPROVAL }.joinToString("") { p ->
                """
                <tr>
                  <td><strong>${escapeHtml(p.title)}</strong><br><small style="color:var(--muted);">${p.templeDistances.premMandirKm} km to Prem Mandir</small></td>
                  <td>${escapeHtml(p.ownerName)}<br><a href="tel:${escapeHtml(p.ownerPhone)}" class="map-link">${escapeHtml(p.ownerPhone)}</a></td>
                  <td>${escapeHtml(p.locality)}</td>
                  <td>
                    ${if (p.listingType == ListingType.RENT) "<span class='fee-badge'>Rent (15-Day Brokerage)</span>" else if (p.listingType == ListingType.SHORT_STAY) "<span class='fee-badge'>Short Stay (₹200 Fee)</span>" else "<span class='status-badge badge-lead'>Direct Sale</span>"}
                  </td>
                  <td><strong>₹${p.price}</strong></td>
                  <td class="mono">${escapeHtml(p.loggedCoordinates)}</td>
                  <td>
                    <button class="btn btn-approve" onclick="approveProperty('${p.id}')">Approve</button>
                    <button class="btn btn-reject" onclick="rejectProperty('${p.id}')">Reject</button>
                  </td>
                </tr>
                """
            }.ifEmpty { "<tr><td colspan='7' style='text-align:center; color:var(--muted); padding:24px;'>All posted properties have been approved or reviewed!</td></tr>" }}
          </tbody>
        </table>
      </div>

      <div class="card">
        <div class="card-title">
          <span>Recent User Interest Leads (Devotees Who Liked Properties)</span>
          <a href="#" onclick="switchTab('leads')" class="map-link">View All Leads →</a>
        </div>
        <table>
          <thead>
            <tr>
              <th>Devotee Name</th>
              <th>Contact</th>
              <th>Interested In</th>
              <th>Rent/Price</th>
              <th>Exact Location</th>
              <th>Status</th>
              <th>Admin Action</th>
            </tr>
          </thead>
          <tbody>
            ${leads.take(5).joinToString("") { l ->
                """
                <tr>
                  <td><strong>${escapeHtml(l.userName)}</strong></td>
                  <td><a href="tel:${escapeHtml(l.userPhone)}" class="map-link">${escapeHtml(l.userPhone)}</a></td>
                  <td>${escapeHtml(l.propertyTitle)}<br><small style="color:var(--muted);">${escapeHtml(l.propertyLocality)}</small></td>
                  <td>₹${l.propertyPrice}</td>
                  <td class="mono">${escapeHtml(l.userExactLocation)}</td>
                  <td><span class="status-badge badge-lead">${escapeHtml(l.status)}</span></td>
                  <td>
                    <button class="btn btn-contact" onclick="updateLead('${l.id}', 'Contacted by Admin')">Mark Contacted</button>
                  </td>
                </tr>
                """
            }}
          </tbody>
        </table>
      </div>
    </div>

    <!-- USERS TAB -->
    <div id="tab-users" class="panel-section">
      <div class="card">
        <div class="card-title">User Management</div>
        <input type="text" id="userSearch" class="search-box" placeholder="Search user by name, phone, email, or locality..." onkeyup="filterUsers()">
        <table id="usersTable">
          <thead>
            <tr>
              <th>User Name</th>
              <th>Role</th>
              <th>Phone</th>
              <th>Email</th>
              <th>City</th>
              <th>KYC Verified</th>
              <th>Exact GPS Coordinates</th>
              <th>Actions</th>
            </tr>
          </thead>
          <tbody>
            ${users.joinToString("") { u ->
                """
                <tr>
                  <td><strong>${escapeHtml(u.fullName)}</strong><br><small style="color:var(--muted);">${u.id}</small></td>
                  <td><span class="status-badge badge-lead">${u.role.name}</span></td>
                  <td><a href="tel:${escapeHtml(u.phone)}" class="map-link">${escapeHtml(u.phone)}</a></td>
                  <td>${escapeHtml(u.email)}</td>
                  <td>${escapeHtml(u.city)}</td>
                  <td>
                    <span class="status-badge ${if (u.isKycVerified) "badge-kyc-yes" else "badge-kyc-no"}">
                      ${if (u.isKycVerified) "Verified" else "Pending"}
                    </span>
                  </td>
                  <td class="mono">${escapeHtml(u.lastKnownCoordinates)}<br><small style="color:var(--muted);">${escapeHtml(u.lastKnownLocality)}</small></td>
                  <td>
                    <button class="btn btn-outline" onclick="toggleUserKyc('${u.id}')">Toggle KYC</button>
                  </td>
                </tr>
                """
            }}
          </tbody>
        </table>
      </div>
    </div>

    <!-- PROPERTIES TAB -->
    <div id="tab-properties" class="panel-section">
      <div class="card">
        <div class="card-title">Property Listings Moderation</div>
        <table>
          <thead>
            <tr>
              <th>Title</th>
              <th>Owner</th>
              <th>Type / Policy</th>
              <th>Locality</th>
              <th>Price</th>
              <th>Status</th>
              <th>Exact GPS</th>
              <th>Actions</th>
            </tr>
          </thead>
          <tbody>
            ${properties.joinToString("") { p ->
                val statusCls = when(p.approvalStatus) {
                    ApprovalStatus.APPROVED -> "badge-approved"
                    ApprovalStatus.PENDING_APPROVAL -> "badge-pending"
                    ApprovalStatus.REJECTED -> "badge-rejected"
                }
                """
                <tr>
                  <td><strong>${escapeHtml(p.title)}</strong><br><small style="color:var(--muted);">${p.templeDistances.premMandirKm} km from Prem Mandir</small></td>
                  <td>${escapeHtml(p.ownerName)}<br><a href="tel:${escapeHtml(p.ownerPhone)}" class="map-link">${escapeHtml(p.ownerPhone)}</a></td>
                  <td>
                    ${if (p.listingType == ListingType.RENT) "<span class='fee-badge'>Rent (15d Fee)</span>" else if (p.listingType == ListingType.SHORT_STAY) "<span class='fee-badge'>Short Stay (₹200 Fee)</span>" else "<span class='status-badge badge-lead'>Sale</span>"}
                  </td>
                  <td>${escapeHtml(p.locality)}</td>
                  <td>₹${p.price}</td>
                  <td><span class="status-badge $statusCls">${p.approvalStatus.name}</span></td>
                  <td class="mono">${escapeHtml(p.loggedCoordinates)}</td>
                  <td>
                    ${if (p.approvalStatus == ApprovalStatus.PENDING_APPROVAL) """
                      <button class="btn btn-approve" onclick="approveProperty('${p.id}')">Approve</button>
                      <button class="btn btn-reject" onclick="rejectProperty('${p.id}')">Reject</button>
                    """ else """
                      <button class="btn btn-outline" onclick="rejectProperty('${p.id}')">Revoke</button>
                    """}
                  </td>
                </tr>
                """
            }}
          </tbody>
        </table>
      </div>
    </div>

    <!-- LEADS TAB -->
    <div id="tab-leads" class="panel-section">
      <div class="card">
        <div class="card-title">User Interest Leads (Devotees Who Liked or Shortlisted)</div>
        <p style="font-size:13px; color:var(--muted); margin-bottom:12px;">When any user likes or shortlists a property, their interest appears here immediately so admin can contact them for agreement and police verification.</p>
        <table>
          <thead>
            <tr>
              <th>Devotee Name</th>
              <th>Phone</th>
              <th>Property Liked</th>
              <th>Locality</th>
              <th>Rent / Price</th>
              <th>Exact Location</th>
              <th>Status</th>
              <th>Actions</th>
            </tr>
          </thead>
          <tbody>
            ${leads.joinToString("") { l ->
                """
                <tr>
                  <td><strong>${escapeHtml(l.userName)}</strong></td>
                  <td><a href="tel:${escapeHtml(l.userPhone)}" class="map-link">${escapeHtml(l.userPhone)}</a></td>
                  <td>${escapeHtml(l.propertyTitle)}</td>
                  <td>${escapeHtml(l.propertyLocality)}</td>
                  <td>₹${l.propertyPrice}</td>
                  <td class="mono">${escapeHtml(l.userExactLocation)}</td>
                  <td><span class="status-badge badge-lead">${escapeHtml(l.status)}</span></td>
                  <td>
                    <button class="btn btn-contact" onclick="updateLead('${l.id}', 'Contacted')">Mark Contacted</button>
                    <button class="btn btn-approve" onclick="updateLead('${l.id}', 'Agreement Initiated')">Initiate Agreement</button>
                  </td>
                </tr>
                """
            }}
          </tbody>
        </table>
      </div>
    </div>

    <!-- SHORT STAYS TAB -->
    <div id="tab-shortstays" class="panel-section">
      <div class="card">
        <div class="card-title">
          <span>Vrindavan Short Stays & Homestays</span>
          <span class="fee-badge">₹200 Flat Platform Fee</span>
        </div>
        <p style="font-size:13px; color:var(--muted); margin-bottom:12px;">Exclusive to Vrindavan locality. Irrespective of stay duration, Brajvaas calculates a flat ₹200 platform fee upon booking.</p>
        <table>
          <thead>
            <tr>
              <th>Homestay Title</th>
              <th>Guest Name & Phone</th>
              <th>Dates</th>
              <th>Guests</th>
              <th>Tenant Fee</th>
              <th>Landlord Fee</th>
              <th>Total Platform Fee</th>
              <th>Status</th>
            </tr>
          </thead>
          <tbody>
            ${shortStays.joinToString("") { s ->
                """
                <tr>
                  <td><strong>${escapeHtml(s.propertyTitle)}</strong><br><small style="color:var(--muted);">${s.id}</small></td>
                  <td>${escapeHtml(s.guestName)}<br><a href="tel:${escapeHtml(s.guestPhone)}" class="map-link">${escapeHtml(s.guestPhone)}</a></td>
                  <td>${escapeHtml(s.checkInDate)} to ${escapeHtml(s.checkOutDate)}</td>
                  <td>${s.numberOfGuests} Devotees</td>
                  <td><strong style="color:var(--primary);">₹${s.tenantFee}</strong></td>
                  <td><strong style="color:var(--primary);">₹${s.landlordFee}</strong></td>
                  <td><span class="fee-badge">₹${s.tenantFee + s.landlordFee}</span></td>
                  <td><span class="status-badge badge-approved">${escapeHtml(s.status)}</span></td>
                </tr>
                """
            }}
          </tbody>
        </table>
      </div>
    </div>

    <!-- EXACT LOCATION LOGS TAB -->
    <div id="tab-locations" class="panel-section">
      <div class="card">
        <div class="card-title">
          <span>Exact User Location Audit Logs</span>
          <span class="badge-live">${logs.size} Logged Events</span>
        </div>
        <p style="font-size:13px; color:var(--muted); margin-bottom:12px;">Mandatory security & fraud prevention audit: Logs exact latitude & longitude of users whosoever posts, takes on rent, buys, or books short stays.</p>
        <table>
          <thead>
            <tr>
              <th>User Name</th>
              <th>Action Type</th>
              <th>Locality</th>
              <th>Exact GPS Coordinates</th>
              <th>Details</th>
              <th>Map Pin</th>
            </tr>
          </thead>
          <tbody>
            ${logs.joinToString("") { g ->
                """
                <tr>
                  <td><strong>${escapeHtml(g.userName)}</strong></td>
                  <td><span class="status-badge badge-lead">${escapeHtml(g.actionType)}</span></td>
                  <td>${escapeHtml(g.geoLocality)}</td>
                  <td class="mono"><strong>${escapeHtml(g.exactCoordinates)}</strong></td>
                  <td>${escapeHtml(g.actionDescription)}</td>
                  <td>
                    <a href="https://maps.google.com/?q=${escapeHtml(g.exactCoordinates.replace("°","").replace(" ",""))}" target="_blank" class="map-link">View on Google Maps ↗</a>
                  </td>
                </tr>
                """
            }}
          </tbody>
        </table>
      </div>
    </div>

  </div>

  <script>
    const ADMIN_TOKEN = '$adminToken';

    function switchTab(tabId) {
      document.querySelectorAll('.tab-btn').forEach(b => b.classList.remove('active'));
      document.querySelectorAll('.panel-section').forEach(s => s.classList.remove('active'));
      
      const targetBtn = Array.from(document.querySelectorAll('.tab-btn')).find(b => b.getAttribute('onclick') === "switchTab('" + tabId + "')");
      if (targetBtn) targetBtn.classList.add('active');
      
      const targetSection = document.getElementById('tab-' + tabId);
      if (targetSection) targetSection.classList.add('active');
    }

    function approveProperty(id) {
      fetch('/api/approve?id=' + encodeURIComponent(id) + '&token=' + ADMIN_TOKEN)
        .then(() => { alert('Property Approved! Listing is now live.'); location.reload(); })
        .catch(() => { alert('Action dispatched.'); location.reload(); });
    }

    function rejectProperty(id) {
      const reason = prompt('Enter rejection reason (e.g., MVDA clearance needed):', 'Requires clearer ownership documents or verification');
      if (reason) {
        fetch('/api/reject?id=' + encodeURIComponent(id) + '&reason=' + encodeURIComponent(reason) + '&token=' + ADMIN_TOKEN)
          .then(() => { alert('Property rejected.'); location.reload(); })
          .catch(() => { alert('Action dispatched.'); location.reload(); });
      }
    }

    function updateLead(id, status) {
      fetch('/api/lead?id=' + encodeURIComponent(id) + '&status=' + encodeURIComponent(status) + '&token=' + ADMIN_TOKEN)
        .then(() => { alert('Lead status updated to ' + status); location.reload(); })
        .catch(() => { alert('Lead status updated.'); location.reload(); });
    }

    function toggleUserKyc(id) {
      fetch('/api/user/kyc?id=' + encodeURIComponent(id) + '&token=' + ADMIN_TOKEN)
        .then(() => { alert('KYC status toggled.'); location.reload(); })
        .catch(() => { alert('KYC updated.'); location.reload(); });
    }

    function filterUsers() {
      const q = document.getElementById('userSearch').value.toLowerCase();
      const rows = document.querySelectorAll('#usersTable tbody tr');
      rows.forEach(r => {
        const text = r.innerText.toLowerCase();
        r.style.display = text.includes(q) ? '' : 'none';
      });
    }
  </script>
</body>
</html>
        """.trimIndent()
    }
}
