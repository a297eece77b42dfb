/*
 * Holds the app's whole state in memory: listings, the signed-in profile, the user list, the
 * shortlist, visit history, bookings, interest leads, a location audit log, agreements, chat
 * threads and messages, rent payments and support tickets. Each one is a private MutableStateFlow
 * exposed read-only through asStateFlow. Mutating methods build new immutable lists or data-class
 * copies and swap them in with update or a direct value assignment, so collectors always receive a
 * fresh snapshot. User actions such as shortlisting, booking, requesting an agreement or posting
 * change their own flow and then call logUserLocation to prepend an audit entry; three of them
 * also prepend a UserInterestLead. Admin methods move those records through fixed status steps.
 * The chat methods pair each sent message with a canned reply chosen by keywords.
 */
package com.example.data.repository

import com.example.R
import com.example.data.model.AgreementStepStatus
import com.example.data.model.ApprovalStatus
import com.example.data.model.AvailabilityStatus
import com.example.data.model.ChatMessage
import com.example.data.model.ConversationThread
import com.example.data.model.FurnishingStatus
import com.example.data.model.ListingType
import com.example.data.model.PaymentStatus
import com.example.data.model.PoliceVerificationStatus
import com.example.data.model.PropertyListing
import com.example.data.model.PropertyType
import com.example.data.model.RentPaymentRecord
import com.example.data.model.RentalAgreementTracker
import com.example.data.model.ShortStayBooking
import com.example.data.model.SupportTicket
import com.example.data.model.TempleDistances
import com.example.data.model.UserInterestLead
import com.example.data.model.UserLocationAuditLog
import com.example.data.model.UserProfile
import com.example.data.model.UserRole
import com.example.data.model.VisitedPropertyRecord
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Takes no constructor arguments and seeds every flow from the private initializer functions while
 * the instance is built. Two instances therefore never share state, and anything held in one is
 * gone once that instance is dropped. The initializer functions read no fields, so the order of
 * the property declarations does not affect the seeded values.
 */
class BrajvaasRepository {

    /**
     * Starts empty. Listings reach it through postProperty, which prepends them so the newest
     * comes first. The admin methods below only rewrite or remove entries that already exist.
     */
    private val _properties = MutableStateFlow<List<PropertyListing>>(emptyList())
    /**
     * Read-only view of the listings. Collectors see each list that update installs, and only this
     * class can replace the value.
     */
    val properties: StateFlow<List<PropertyListing>> = _properties.asStateFlow()

    /**
     * Seeded with a seeker profile whose id matches the first entry from getInitialUsers, so the
     * app starts signed in as a user who also appears in usersList. Only logout sets it to null.
     */
    private val _currentUser = MutableStateFlow<UserProfile?>(
        UserProfile(
            id = "user_ravi_01",
            fullName = "Ravi Kumar",
            phone = "+91 90000 00001",
            email = "ravi.kumar@mail.example",
            role = UserRole.SEEKER,
            city = "Vrindavan",
            lastKnownCoordinates = "27.5794° N, 77.6881° E",
            lastKnownLocality = "Raman Reti, Vrindavan"
        )
    )
    /**
     * Null means nobody is signed in. Most action methods then fall back to fixed default ids,
     * phones and coordinates, except toggleShortlist, which skips its log and lead.
     */
    val currentUser: StateFlow<UserProfile?> = _currentUser.asStateFlow()

    /**
     * Starts true to agree with the non-null seeded user. Nothing derives it from currentUser:
     * login, signUp and logout each set both flows themselves, so a new sign-in path must do the
     * same or the two will disagree.
     */
    private val _isLoggedIn = MutableStateFlow(true)
    val isLoggedIn: StateFlow<Boolean> = _isLoggedIn.asStateFlow()

    /**
     * Admin-facing list of profiles. login and signUp prepend to it, while deleteUser and
     * toggleUserKyc rewrite it.
     */
    private val _usersList = MutableStateFlow<List<UserProfile>>(getInitialUsers())
    val usersList: StateFlow<List<UserProfile>> = _usersList.asStateFlow()

    /**
     * A Set, so adding an id that is already present changes nothing. The ids are not checked
     * against _properties and can outlive a deleted listing until clearAllProperties empties the
     * set.
     */
    private val _shortlistedPropertyIds = MutableStateFlow<Set<String>>(emptySet())
    val shortlistedPropertyIds: StateFlow<Set<String>> = _shortlistedPropertyIds.asStateFlow()

    /**
     * Holds at most one record per property id, most recent visit first. recordPropertyVisit keeps
     * that order.
     */
    private val _visitedProperties = MutableStateFlow<List<VisitedPropertyRecord>>(emptyList())
    val visitedProperties: StateFlow<List<VisitedPropertyRecord>> = _visitedProperties.asStateFlow()

    /**
     * Starts empty at runtime. bookShortStay prepends each new booking and clearAllProperties
     * empties the list.
     */
    private val _shortStayBookings = MutableStateFlow<List<ShortStayBooking>>(emptyList())
    val shortStayBookings: StateFlow<List<ShortStayBooking>> = _shortStayBookings.asStateFlow()

    /**
     * Admin lead dashboard data. toggleShortlist, bookShortStay and
     * requestRentAgreementAndVerification prepend to it, and updateLeadStatus edits status and
     * notes in place.
     */
    private val _userInterestLeads = MutableStateFlow<List<UserInterestLead>>(emptyList())
    val userInterestLeads: StateFlow<List<UserInterestLead>> = _userInterestLeads.asStateFlow()

    /**
     * Seeded entries carry timestamps relative to construction time. Runtime entries come only
     * from logUserLocation, which prepends them. Nothing in this class clears or trims the list.
     */
    private val _locationAuditLogs = MutableStateFlow<List<UserLocationAuditLog>>(getInitialLocationLogs())
    val locationAuditLogs: StateFlow<List<UserLocationAuditLog>> = _locationAuditLogs.asStateFlow()

    /**
     * Agreements are created by requestRentAgreementAndVerification and moved forward only by
     * advanceAgreementStep and advancePoliceVerification.
     */
    private val _agreements = MutableStateFlow<List<RentalAgreementTracker>>(getInitialAgreements())
    val agreements: StateFlow<List<RentalAgreementTracker>> = _agreements.asStateFlow()

    /**
     * Thread ids take the form "conv_" plus a property id, and _messages uses the same id as its
     * key.
     */
    private val _conversations = MutableStateFlow<List<ConversationThread>>(getInitialConversations())
    val conversations: StateFlow<List<ConversationThread>> = _conversations.asStateFlow()

    /**
     * Messages for each thread are kept in append order, oldest first. A key with no matching
     * thread still holds messages, but no preview in _conversations is updated for it.
     */
    private val _messages = MutableStateFlow<Map<String, List<ChatMessage>>>(getInitialMessages())
    val messages: StateFlow<Map<String, List<ChatMessage>>> = _messages.asStateFlow()

    /**
     * Rent records are seeded here. payRent only changes existing records and never adds one.
     */
    private val _rentPayments = MutableStateFlow<List<RentPaymentRecord>>(getInitialRentPayments())
    val rentPayments: StateFlow<List<RentPaymentRecord>> = _rentPayments.asStateFlow()

    /**
     * Support tickets, newest first, because createSupportTicket prepends each new one.
     */
    private val _supportTickets = MutableStateFlow<List<SupportTicket>>(getInitialSupportTickets())
    val supportTickets: StateFlow<List<SupportTicket>> = _supportTickets.asStateFlow()

    // --- Authentication & Users ---

    fun login(phoneOrEmail: String, role: UserRole = UserRole.SEEKER) {
        val name = if (phoneOrEmail.contains("@")) {
            // replaceFirstChar leaves an empty prefix empty, so "@mail.example" yields a blank
            // name rather than throwing.
            phoneOrEmail.substringBefore("@").replaceFirstChar { it.uppercase() }
        } else {
            "Devotee User"
        }
        // Login sets a fixed location and reads nothing from the device, so every user signed in
        // this way reports the same coordinates in later audit logs and leads.
        val coords = "27.5794° N, 77.6881° E"
        // The locality is fixed in the same way as the coordinates, whatever the input.
        val locality = "Raman Reti, Vrindavan"
        // The id comes from the clock in milliseconds, so it differs between logins only when they
        // happen in different milliseconds. Email logins get a fixed placeholder phone. Phone
        // logins get an email built from the typed value, so an empty input produces
        // "@mail.example".
        val newUser = UserProfile(
            id = "user_${System.currentTimeMillis()}",
            fullName = name,
            phone = if (phoneOrEmail.contains("@")) "+91 90000 00001" else phoneOrEmail,
            email = if (phoneOrEmail.contains("@")) phoneOrEmail else "$phoneOrEmail@mail.example",
            role = role,
            city = "Vrindavan",
            lastKnownCoordinates = coords,
            lastKnownLocality = locality
        )
        // The profile is published before the flag, so a collector that reacts to isLoggedIn
        // turning true already finds the new profile in currentUser.
        _currentUser.value = newUser
        _isLoggedIn.value = true

        // Add to users list if no user with the typed email (or, for a phone login, phone) exists;
        // an email login's fixed phone is not compared.
        _usersList.update { current ->
            if (current.none { if (phoneOrEmail.contains("@")) it.email == newUser.email else it.phone == newUser.phone }) {
                // On a match, the existing entry is kept as is. currentUser is
                // still the new profile with its fresh id.
                listOf(newUser) + current
            } else current
        }
    }

    /**
     * Arguments are positional, so their order must follow the UserProfile constructor: reordering
     * its parameters would silently shift these values without a compile error wherever the types
     * still line up. The first entry shares its id with the seeded currentUser.
     */
    private fun getInitialUsers(): List<UserProfile> {
        return listOf(
            UserProfile("user_ravi_01", "Ravi Kumar", "+91 90000 00001", "ravi.kumar@mail.example", UserRole.SEEKER, "Vrindavan", true, "10 Oct 2026", "27.5794° N, 77.6881° E", "Raman Reti, Vrindavan"),
            UserProfile("user_hari_02", "Hari Prasad Mishra", "+91 90000 00002", "hari.mishra@mail.example", UserRole.LANDLORD, "Vrindavan", true, "05 Oct 2026", "27.5812° N, 77.6795° E", "Chhatikara Road, Vrindavan"),
            UserProfile("user_mohan_03", "Mohan Lal Gupta", "+91 90000 00003", "mohan.gupta@mail.example", UserRole.LANDLORD, "Mathura", true, "08 Oct 2026", "27.4924° N, 77.6737° E", "Krishna Nagar, Mathura"),
            UserProfile("user_priya_04", "Priya Rani (Pilgrim)", "+91 90000 00004", "priya.rani@mail.example", UserRole.SEEKER, "Vrindavan", false, "12 Oct 2026", "27.5847° N, 77.6978° E", "Bankey Bihari Parikrama Marg, Vrindavan")
        )
    }

    /**
     * Sample bookings built positionally in ShortStayBooking's parameter order. Their amounts
     * follow the rule bookShortStay applies: 1400 × 3 nights = 4200 plus a 200 guest fee gives
     * 4400, and 1800 × 2 = 3600 plus 200 gives 3800. The landlord fee is recorded but not added.
     */
    private fun getInitialShortStayBookings(): List<ShortStayBooking> {
        return listOf(
            ShortStayBooking(
                "VRN-STAY-1092",
                "prop_short_1",
                "Divine 1 BHK Ashram Homestay (Near Prem Mandir)",
                "Chhatikara Road, Vrindavan",
                "Priya Rani",
                "+91 90000 00004",
                "Hari Prasad Mishra",
                "+91 90000 00002",
                "15 Oct 2026",
                "18 Oct 2026",
                3,
                3,
                1400L,
                4200L,
                200L,
                200L,
                4400L,
                "27.5812° N, 77.6795° E (Prem Mandir VIP Cut, Vrindavan)",
                "Confirmed"
            ),
            ShortStayBooking(
                "VRN-STAY-1088",
                "prop_short_2",
                "Peacock Grove Spiritual Guest Suite",
                "Raman Reti, Vrindavan",
                "Ravi Kumar",
                "+91 90000 00001",
                "Braj Bhumi Trust",
                "+91 90000 00001",
                "08 Oct 2026",
                "10 Oct 2026",
                2,
                2,
                1800L,
                3600L,
                200L,
                200L,
                3800L,
                "27.5794° N, 77.6881° E (Near ISKCON, Vrindavan)",
                "Completed"
            )
        )
    }

    /**
     * Creates a profile from the form values and signs it in at once. Unlike login, it never
     * checks for an existing entry with the same phone or email.
     */
    fun signUp(name: String, phone: String, email: String, role: UserRole, city: String) {
        // The coordinates are fixed regardless of the city entered. Only the locality text below
        // follows the input.
        val coords = "27.5812° N, 77.6795° E"
        // The locality is built from the typed city, for example "Mathura" gives "Mathura, Mathura
        // District".
        val locality = "$city, Mathura District"
        val newUser = UserProfile(
            id = "user_${System.currentTimeMillis()}",
            fullName = name,
            phone = phone,
            email = email,
            role = role,
            city = city,
            lastKnownCoordinates = coords,
            lastKnownLocality = locality
        )
        _currentUser.value = newUser
        _isLoggedIn.value = true

        // The profile is always prepended, so signing up twice with the same details leaves two
        // entries with different clock-based ids.
        _usersList.update { current ->
            listOf(newUser) + current
        }
    }

    /**
     * Clears only the user and the login flag. The shortlist, visit history, bookings and leads
     * stay in memory and are what the next signed-in user sees.
     */
    fun logout() {
        _currentUser.value = null
        _isLoggedIn.value = false
    }

    // --- Property Likes, Visits & Leads ---

    fun toggleShortlist(propertyId: String) {
        // The listing lookup may return null when the id is not in _properties. The shortlist
        // still toggles in that case, but no audit log or lead is written.
        val prop = _properties.value.find { it.id == propertyId }
        val u = _currentUser.value
        val currentList = _shortlistedPropertyIds.value
        // Whether this call adds or removes is decided once, from a snapshot taken before update.
        // The lambda below applies that decision instead of re-reading membership.
        val isNowShortlisted = !currentList.contains(propertyId)

        _shortlistedPropertyIds.update { current ->
            if (isNowShortlisted) current + propertyId else current - propertyId
        }

        // Side effects run only when adding. Removing an id neither logs anything nor withdraws a
        // lead already created, and shortlisting the same property again creates another lead with
        // a fresh random id.
        if (isNowShortlisted && prop != null && u != null) {
            val coords = u.lastKnownCoordinates
            val locality = u.lastKnownLocality

            // Log Audit Log
            logUserLocation(
                userId = u.id,
                userName = u.fullName,
                userPhone = u.phone,
                actionType = "PROPERTY_LIKED",
                actionDescription = "User shortlisted ${prop.title} (${prop.bhk})",
                propertyId = prop.id,
                propertyTitle = prop.title,
                coordinates = coords,
                geoLocality = locality
            )

            // Create Interest Lead for Admin Dashboard
            val lead = UserInterestLead(
                id = "LEAD-${(1000..9999).random()}",
                userId = u.id,
                userName = u.fullName,
                userPhone = u.phone,
                userEmail = u.email,
                userExactLocation = "$coords ($locality)",
                propertyId = prop.id,
                propertyTitle = prop.title,
                propertyLocality = "${prop.locality}, ${prop.city}",
                listingType = prop.listingType,
                propertyPrice = prop.price,
                leadType = "Liked / Shortlisted",
                status = "New Lead - Pending Contact",
                adminNotes = "Devotee expressed interest. Ready for admin callback."
            )
            // The new lead goes to the front so the dashboard lists it first. Lead ids are four
            // random digits, so two leads can share an id, and updateLeadStatus would then change
            // both.
            _userInterestLeads.update { current -> listOf(lead) + current }
        }
    }

    /**
     * Records that the current user opened a listing. The property id is not checked against
     * _properties.
     */
    fun recordPropertyVisit(propertyId: String) {
        // The timestamp is taken once, before update, so the record carries the time of this call.
        val now = System.currentTimeMillis()
        val u = _currentUser.value
        // With nobody signed in, the record falls back to a fixed coordinate string.
        val coords = u?.lastKnownCoordinates ?: "27.5794° N, 77.6881° E"

        // Any older record for the same id is dropped and a new one placed at the front. Visiting
        // A, then B, then A again leaves the list as A, B with A's newer timestamp.
        _visitedProperties.update { current ->
            val updated = current.filter { it.propertyId != propertyId }
            listOf(VisitedPropertyRecord(propertyId, now, coords)) + updated
        }
    }

    fun bookShortStay(
        property: PropertyListing,
        guestName: String,
        guestPhone: String,
        checkInDate: String,
        checkOutDate: String,
        guestsCount: Int,
        nightsCount: Int
    ) {
        // A listing with pricePerNight of zero or below is billed at the fixed fallback rate of
        // 1400 per night.
        val rentPerNight = if (property.pricePerNight > 0L) property.pricePerNight else 1400L
        // For example, 1800 per night for 2 nights gives 3600. nightsCount is used as given, so 0
        // nights gives 0 rent and the total becomes the fee alone.
        val totalRent = rentPerNight * nightsCount

        // Flat Rs 200 fee on each side (guest and landlord); the guest pays only their own
        val tenantFee = 200L
        // The landlord's fee is stored on the booking but not charged to the guest here.
        val landlordFee = 200L
        // The guest's total is rent plus the guest fee only, for example 3600 + 200 = 3800.
        val totalAmount = totalRent + tenantFee

        // The guest details come from the arguments, while the id, email and coordinates come from
        // the signed-in user, so the booking can name someone other than the current user.
        val u = _currentUser.value
        val coords = u?.lastKnownCoordinates ?: "27.5794° N, 77.6881° E"
        // Unlike the coordinates, the locality is fixed and does not follow the user's
        // lastKnownLocality.
        val locality = "Raman Reti, Vrindavan"

        // Positional arguments must stay in ShortStayBooking's parameter order. The id is four
        // random digits, and the status always starts as "Confirmed".
        val booking = ShortStayBooking(
            "VRN-STAY-${(1000..9999).random()}",
            property.id,
            property.title,
            property.locality,
            guestName,
            guestPhone,
            property.ownerName,
            property.ownerPhone,
            checkInDate,
            checkOutDate,
            guestsCount,
            nightsCount,
            rentPerNight,
            totalRent,
            tenantFee,
            landlordFee,
            totalAmount,
            "$coords ($locality)",
            "Confirmed"
        )
        // The booking is prepended before the audit log and the lead are written. The log's
        // description states the fee as a literal, so it does not follow a change to tenantFee.
        _shortStayBookings.update { current -> listOf(booking) + current }

        // Audit log
        logUserLocation(
            userId = u?.id ?: "guest",
            userName = guestName,
            userPhone = guestPhone,
            actionType = "SHORT_STAY_BOOKING",
            actionDescription = "Booked Vrindavan Short Stay for $nightsCount nights (₹$totalAmount incl. ₹200 fee)",
            propertyId = property.id,
            propertyTitle = property.title,
            coordinates = coords,
            geoLocality = locality
        )

        // Create Lead for Admin
        val lead = UserInterestLead(
            id = "LEAD-${(1000..9999).random()}",
            userId = u?.id ?: "guest",
            userName = guestName,
            userPhone = guestPhone,
            userEmail = u?.email ?: "guest@mail.example",
            userExactLocation = "$coords ($locality)",
            propertyId = property.id,
            propertyTitle = property.title,
            propertyLocality = "${property.locality}, Vrindavan",
            listingType = ListingType.SHORT_STAY,
            propertyPrice = totalAmount,
            leadType = "Short Stay Booked",
            status = "New Lead - Confirm Host Access",
            adminNotes = "Guest booked $nightsCount nights. Coordinate ₹200 landlord fee & check-in."
        )
        // This lead's propertyPrice is the booking total, not the listing's nightly price as in
        // the other leads. Its locality always ends in ", Vrindavan" rather than using
        // property.city.
        _userInterestLeads.update { current -> listOf(lead) + current }
    }

    /**
     * Opens an agreement tracker at the first step of both workflows. It also writes an audit
     * entry and an admin lead for the same request.
     */
    fun requestRentAgreementAndVerification(property: PropertyListing, tenantName: String) {
        // Both dates are formatted in English so month abbreviations do not change with the device
        // locale.
        val today = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(Date())
        // Calendar.getInstance uses the default time zone. Adding 7 to DAY_OF_YEAR rolls the month
        // and year over, so 28 Dec becomes 04 Jan of the next year.
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_YEAR, 7)
        val expectedDate = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(calendar.time)

        // Coordinates and locality fall back to defaults when nobody is signed in, and the tenant
        // name always comes from the argument.
        val u = _currentUser.value
        val coords = u?.lastKnownCoordinates ?: "27.5794° N, 77.6881° E"
        val locality = u?.lastKnownLocality ?: "Vrindavan"

        // Positional arguments in RentalAgreementTracker's order. The second amount is the price
        // halved with Long division, so 16500 gives 8250 and an odd 8501 truncates to 4250. The
        // statuses start at DRAFTING and DOCUMENTS_COLLECTED, the first cases that the two advance
        // methods handle. The reference strings use random ranges that can repeat.
        val newAgreement = RentalAgreementTracker(
            "AGR-${(1000..9999).random()}",
            property.id,
            property.title,
            "${property.locality}, ${property.city}",
            property.price,
            (property.price / 2),
            tenantName,
            property.ownerName,
            AgreementStepStatus.DRAFTING,
            PoliceVerificationStatus.DOCUMENTS_COLLECTED,
            "BV-AGR-2026-${(100..999).random()}",
            "UPCOP-VRN-2026-${(10000..99999).random()}",
            today,
            expectedDate,
            false,
            false
        )

        // The newest agreement goes to the front of the list.
        _agreements.update { current -> listOf(newAgreement) + current }

        // The same fallbacks feed both the audit log and the lead. The log's action type is
        // BUY_INQUIRY only for SELL listings, so RENT and SHORT_STAY listings both log
        // RENT_INQUIRY.
        val userId = u?.id ?: "tenant"
        val phone = u?.phone ?: "+91 90000 00001"

        // Audit Log
        logUserLocation(
            userId = userId,
            userName = tenantName,
            userPhone = phone,
            actionType = if (property.listingType == ListingType.SELL) "BUY_INQUIRY" else "RENT_INQUIRY",
            actionDescription = "Initiated Agreement for ${property.title} (Rent: ₹${property.price})",
            propertyId = property.id,
            propertyTitle = property.title,
            coordinates = coords,
            geoLocality = locality
        )

        // Admin Lead Dashboard
        val lead = UserInterestLead(
            id = "LEAD-${(1000..9999).random()}",
            userId = u?.id ?: "tenant",
            userName = tenantName,
            userPhone = phone,
            userEmail = u?.email ?: "user@mail.example",
            userExactLocation = "$coords ($locality)",
            propertyId = property.id,
            propertyTitle = property.title,
            propertyLocality = "${property.locality}, ${property.city}",
            listingType = property.listingType,
            propertyPrice = property.price,
            leadType = "Rent Agreement Inquired",
            status = "New Lead - Contact for E-Stamp",
            adminNotes = "Devotee requested 15-day agreement & police verification. Immediate contact advised."
        )
        // The lead carries the listing's own price and listingType, unlike bookShortStay's lead,
        // which carries the booking total.
        _userInterestLeads.update { current -> listOf(lead) + current }
    }

    // --- Posting & Admin Approval Queue ---

    fun postProperty(newListing: PropertyListing) {
        // Adds a listing to the approval queue, whatever its caller-set state, and records where
        // it was posted from.
        val u = _currentUser.value
        // ifBlank treats an empty or whitespace-only value as missing. The fallback is the
        // signed-in user's coordinates, then a fixed string when nobody is signed in.
        val coords = newListing.loggedCoordinates.ifBlank {
            u?.lastKnownCoordinates ?: "27.5794° N, 77.6881° E"
        }
        // With no logged locality, the listing's own fields are joined, for example locality "Ghat
        // Road" and city "Mathura" give "Ghat Road, Mathura".
        val locality = newListing.loggedLocality.ifBlank {
            "${newListing.locality}, ${newListing.city}"
        }

        // approvalStatus is forced to PENDING_APPROVAL even when the caller set APPROVED, so a new
        // listing goes live only through adminApprove. The id is not checked for duplicates, and
        // the map-based admin methods would change every entry sharing it.
        _properties.update { current ->
            listOf(
                newListing.copy(
                    approvalStatus = ApprovalStatus.PENDING_APPROVAL,
                    loggedCoordinates = coords,
                    loggedLocality = locality
                )
            ) + current
        }

        // Audit log
        val userId = u?.id ?: "owner"
        // The log uses the listing's owner name and phone but the signed-in user's id, or "owner",
        // so those fields can describe different people.
        logUserLocation(
            userId = userId,
            userName = newListing.ownerName,
            userPhone = newListing.ownerPhone,
            actionType = "POSTED_PROPERTY",
            actionDescription = "Posted ${newListing.bhk} ${newListing.title} (${newListing.listingType.label})",
            propertyId = newListing.id,
            propertyTitle = newListing.title,
            coordinates = coords,
            geoLocality = locality
        )
    }

    // --- Admin Client Tracking & Leads ---

    private fun logUserLocation(
        userId: String,
        userName: String,
        userPhone: String,
        actionType: String,
        actionDescription: String,
        propertyId: String,
        propertyTitle: String,
        coordinates: String,
        geoLocality: String
    ) {
        // Builds one audit entry stamped with the current time. The id is "LOC-" plus five random
        // digits, so ids can repeat.
        val log = UserLocationAuditLog(
            id = "LOC-${(10000..99999).random()}",
            userId = userId,
            userName = userName,
            userPhone = userPhone,
            actionType = actionType,
            actionDescription = actionDescription,
            propertyId = propertyId,
            propertyTitle = propertyTitle,
            exactCoordinates = coordinates,
            geoLocality = geoLocality,
            timestamp = System.currentTimeMillis()
        )
        // Every entry is prepended, newest first, and the list only grows.
        _locationAuditLogs.update { current -> listOf(log) + current }
    }

    /**
     * Updates the status of every lead with a matching id. A blank or whitespace-only note keeps
     * the existing adminNotes, an unknown id changes nothing, and the status is free text that is
     * not checked against any set of values.
     */
    fun updateLeadStatus(leadId: String, newStatus: String, notes: String = "") {
        _userInterestLeads.update { current ->
            current.map {
                if (it.id == leadId) {
                    it.copy(
                        status = newStatus,
                        adminNotes = if (notes.isNotBlank()) notes else it.adminNotes
                    )
                } else it
            }
        }
    }

    /**
     * Sample admin leads. Their user ids match entries from getInitialUsers, and their property
     * ids match listings in legacyInitialProperties. Unlike the runtime leads, the short-stay
     * sample stores the nightly price rather than a booking total.
     */
    private fun getInitialInterestLeads(): List<UserInterestLead> {
        return listOf(
            UserInterestLead(
                id = "LEAD-4819",
                userId = "user_ravi_01",
                userName = "Ravi Kumar",
                userPhone = "+91 90000 00001",
                userEmail = "ravi.kumar@mail.example",
                userExactLocation = "27.5794° N, 77.6881° E (Raman Reti, Vrindavan)",
                propertyId = "prop_1",
                propertyTitle = "2 BHK Spiritual Ashram Flat with Balcony & Mandir",
                propertyLocality = "Raman Reti, Vrindavan",
                listingType = ListingType.RENT,
                propertyPrice = 16500L,
                leadType = "Liked / Shortlisted",
                status = "New Lead - Pending Contact",
                adminNotes = "User shortlisted this property twice. Call regarding weekend darshan visit."
            ),
            UserInterestLead(
                id = "LEAD-4820",
                userId = "user_priya_04",
                userName = "Priya Rani (Pilgrim)",
                userPhone = "+91 90000 00004",
                userEmail = "priya.rani@mail.example",
                userExactLocation = "27.5847° N, 77.6978° E (Bankey Bihari Marg, Vrindavan)",
                propertyId = "prop_short_1",
                propertyTitle = "Divine 1 BHK Ashram Homestay (Near Prem Mandir)",
                propertyLocality = "Chhatikara Road, Vrindavan",
                listingType = ListingType.SHORT_STAY,
                propertyPrice = 1400L,
                leadType = "Short Stay Booked",
                status = "Contacted by Admin",
                adminNotes = "Confirmed 3-night stay. Informed about Rs 200 platform fee and key pickup."
            ),
            UserInterestLead(
                id = "LEAD-4821",
                userId = "user_ravi_01",
                userName = "Ravi Kumar",
                userPhone = "+91 90000 00001",
                userEmail = "ravi.kumar@mail.example",
                userExactLocation = "27.5794° N, 77.6881° E (Raman Reti, Vrindavan)",
                propertyId = "prop_3",
                propertyTitle = "3 BHK Luxury Kothi with Private Garden & Satsang Courtyard",
                propertyLocality = "Rukmini Vihar, Vrindavan",
                listingType = ListingType.SELL,
                propertyPrice = 14500000L,
                leadType = "Liked / Shortlisted",
                status = "Darshan Visit Scheduled",
                adminNotes = "High-value sale buyer. Accompanied visit scheduled for Saturday 4 PM."
            )
        )
    }

    private fun getInitialLocationLogs(): List<UserLocationAuditLog> {
        // The time is read once, so every offset below is measured from the same instant. The
        // entries are oldest first, the reverse of the newest-first order that logUserLocation
        // produces at runtime.
        val now = System.currentTimeMillis()
        return listOf(
            UserLocationAuditLog(
                id = "LOC-98101",
                userId = "user_hari_02",
                userName = "Hari Prasad Mishra",
                userPhone = "+91 90000 00002",
                actionType = "POSTED_PROPERTY",
                actionDescription = "Posted 2 BHK Ashram Flat in Raman Reti for Rent (₹16,500/mo)",
                propertyId = "prop_1",
                propertyTitle = "2 BHK Spiritual Ashram Flat with Balcony & Mandir",
                exactCoordinates = "27.5794° N, 77.6881° E",
                geoLocality = "Raman Reti, Vrindavan, Mathura District",
                timestamp = now - 3600 * 10000L // 10 hours ago
            ),
            UserLocationAuditLog(
                id = "LOC-98102",
                userId = "user_ravi_01",
                userName = "Ravi Kumar",
                userPhone = "+91 90000 00001",
                actionType = "PROPERTY_LIKED",
                actionDescription = "Shortlisted 2 BHK Krishna Krupa Flat near ISKCON",
                propertyId = "prop_1",
                propertyTitle = "2 BHK Spiritual Ashram Flat with Balcony & Mandir",
                exactCoordinates = "27.5794° N, 77.6881° E",
                geoLocality = "Near Bhaktivedanta Hospice, Raman Reti, Vrindavan",
                timestamp = now - 3600 * 5000L // 5 hours ago
            ),
            UserLocationAuditLog(
                id = "LOC-98103",
                userId = "user_priya_04",
                userName = "Priya Rani",
                userPhone = "+91 90000 00004",
                actionType = "SHORT_STAY_BOOKING",
                actionDescription = "Booked 3 Nights Vrindavan Homestay near Prem Mandir",
                propertyId = "prop_short_1",
                propertyTitle = "Divine 1 BHK Ashram Homestay (Near Prem Mandir)",
                exactCoordinates = "27.5812° N, 77.6795° E",
                geoLocality = "Chhatikara Road, Vrindavan, Mathura District",
                timestamp = now - 3600 * 2000L // 2 hours ago
            ),
            UserLocationAuditLog(
                id = "LOC-98104",
                userId = "user_ravi_01",
                userName = "Ravi Kumar",
                userPhone = "+91 90000 00001",
                actionType = "RENT_INQUIRY",
                actionDescription = "Requested 15-Day Agreement & Mathura Police Verification",
                propertyId = "prop_1",
                propertyTitle = "2 BHK Krishna Krupa Flat (A-304)",
                exactCoordinates = "27.5794° N, 77.6881° E",
                geoLocality = "Raman Reti, Vrindavan, Mathura District",
                timestamp = now - 3600 * 1000L // 1 hour ago
            ),
            UserLocationAuditLog(
                id = "LOC-98105",
                userId = "user_ravi_01",
                userName = "Ravi Kumar",
                userPhone = "+91 90000 00001",
                actionType = "BUY_INQUIRY",
                actionDescription = "Shortlisted 3 BHK Luxury Kothi in Rukmini Vihar (₹1.45 Cr)",
                propertyId = "prop_3",
                propertyTitle = "3 BHK Luxury Kothi with Private Garden",
                exactCoordinates = "27.5610° N, 77.6520° E",
                geoLocality = "Rukmini Vihar MVDA Colony, Vrindavan",
                timestamp = now - 1200000L // 20 mins ago
            )
        )
    }

    // --- Admin property management ---

    fun deleteUser(userId: String) {
        // Removes the profile from the admin list only. currentUser is left as it is even when the
        // ids match, and leads and audit logs that name the user remain.
        _usersList.update { current -> current.filter { it.id != userId } }
    }

    /**
     * Flips isKycVerified on each matching profile. The copy in currentUser is a separate value
     * and does not change.
     */
    fun toggleUserKyc(userId: String) {
        _usersList.update { current ->
            current.map {
                if (it.id == userId) it.copy(isKycVerified = !it.isKycVerified) else it
            }
        }
    }

    /**
     * Removes matching listings only. Shortlist ids, visit records, leads, conversations and
     * agreements that refer to the property are left in place.
     */
    fun deleteProperty(propertyId: String) {
        _properties.update { current -> current.filter { it.id != propertyId } }
    }

    /**
     * Moves one agreement a single step along DRAFTING, E_STAMPED, SIGNED_BY_BOTH, COMPLETED.
     * Three calls take a new agreement to COMPLETED, and further calls leave it there.
     */
    fun advanceAgreementStep(agreementId: String) {
        _agreements.update { current ->
            current.map {
                if (it.id == agreementId) {
                    // The when is an expression and must cover every AgreementStepStatus, so
                    // adding a new status will not compile until it gets a branch here.
                    val nextStatus = when (it.agreementStatus) {
                        AgreementStepStatus.DRAFTING -> AgreementStepStatus.E_STAMPED
                        AgreementStepStatus.E_STAMPED -> AgreementStepStatus.SIGNED_BY_BOTH
                        AgreementStepStatus.SIGNED_BY_BOTH -> AgreementStepStatus.COMPLETED
                        AgreementStepStatus.COMPLETED -> AgreementStepStatus.COMPLETED
                    }
                    it.copy(agreementStatus = nextStatus)
                } else it
            }
        }
    }

    /**
     * Advances the police-verification track one step. It runs independently of the agreement
     * step, so either track can finish first.
     */
    fun advancePoliceVerification(agreementId: String) {
        _agreements.update { current ->
            current.map {
                if (it.id == agreementId) {
                    // Exhaustive over PoliceVerificationStatus in the same way. VERIFIED_CLEARED
                    // maps to itself, so repeated calls stop there.
                    val nextVerif = when (it.policeVerificationStatus) {
                        PoliceVerificationStatus.DOCUMENTS_COLLECTED -> PoliceVerificationStatus.BRAJVAAS_INSPECTION
                        PoliceVerificationStatus.BRAJVAAS_INSPECTION -> PoliceVerificationStatus.UPCOP_POLICE_SUBMITTED
                        PoliceVerificationStatus.UPCOP_POLICE_SUBMITTED -> PoliceVerificationStatus.VERIFIED_CLEARED
                        PoliceVerificationStatus.VERIFIED_CLEARED -> PoliceVerificationStatus.VERIFIED_CLEARED
                    }
                    it.copy(policeVerificationStatus = nextVerif)
                } else it
            }
        }
    }

    /**
     * Approves the listing from any current state, REJECTED included. An id that matches nothing
     * leaves the list unchanged.
     */
    fun adminApprove(propertyId: String, verifyBadge: Boolean) {
        _properties.update { current ->
            current.map {
                if (it.id == propertyId) {
                    // verifyBadge can only set the badge. Passing false keeps the current
                    // isVerified and never clears it. Any earlier adminFeedback notes are overwritten.
                    it.copy(
                        approvalStatus = ApprovalStatus.APPROVED,
                        isVerified = if (verifyBadge) true else it.isVerified,
                        adminFeedback = "Approved by Brajvaas Moderation Cell. Listing is now live."
                    )
                } else it
            }
        }
    }

    /**
     * Rejection keeps isVerified and availability as they are. The feedback replaces adminFeedback
     * verbatim, even when it is blank.
     */
    fun adminReject(propertyId: String, feedback: String) {
        _properties.update { current ->
            current.map {
                if (it.id == propertyId) {
                    it.copy(
                        approvalStatus = ApprovalStatus.REJECTED,
                        adminFeedback = feedback
                    )
                } else it
            }
        }
    }

    /**
     * Flips the verified badge without looking at approvalStatus, so a pending or rejected listing
     * can carry the badge.
     */
    fun adminToggleVerification(propertyId: String) {
        _properties.update { current ->
            current.map {
                if (it.id == propertyId) it.copy(isVerified = !it.isVerified) else it
            }
        }
    }

    fun updatePropertyAvailability(propertyId: String, newStatus: AvailabilityStatus) {
        // The time is read before update, so if update reruns its lambda after a concurrent
        // change, the same closing time is still used.
        val now = System.currentTimeMillis()
        _properties.update { current ->
            current.map {
                if (it.id == propertyId) {
                    // Any status other than AVAILABLE sets closedAtTimestamp to this call's time.
                    // AVAILABLE clears it to null.
                    it.copy(
                        availabilityStatus = newStatus,
                        closedAtTimestamp = if (newStatus != AvailabilityStatus.AVAILABLE) now else null
                    )
                } else it
            }
        }
    }

    /**
     * Replaces the whole listing that has the same id, approvalStatus and isVerified included.
     * Unlike postProperty, nothing is reset, and an id with no match is ignored rather than added.
     */
    fun updatePropertyDetails(updated: PropertyListing) {
        _properties.update { current ->
            current.map {
                if (it.id == updated.id) updated else it
            }
        }
    }

    /**
     * Empties five flows with separate assignments, so a collector can briefly see the listings
     * gone while shortlist ids remain. Conversations, messages, agreements, audit logs, payments,
     * tickets and users are not touched.
     */
    fun clearAllProperties() {
        _properties.value = emptyList()
        _shortlistedPropertyIds.value = emptySet()
        _visitedProperties.value = emptyList()
        _userInterestLeads.value = emptyList()
        _shortStayBookings.value = emptyList()
    }

    // --- chat messaging ---

    fun getOrCreateConversation(property: PropertyListing): String {
        // The id depends only on the property id, so "prop_1" always maps to "conv_prop_1". A
        // property with a seeded thread finds it and gets no greeting.
        val convId = "conv_${property.id}"
        val existing = _conversations.value.find { it.id == convId }
        // The existence check and the later update are separate steps, so two calls racing for the
        // same new property could both create a thread.
        if (existing == null) {
            val newConv = ConversationThread(
                id = convId,
                propertyId = property.id,
                propertyTitle = property.title,
                propertyLocality = "${property.locality}, ${property.city}",
                propertyPrice = property.price,
                listingType = property.listingType,
                recipientName = "Brajvaas Dedicated Admin",
                lastMessage = "Official Brajvaas Admin Desk connected.",
                lastTimestamp = System.currentTimeMillis(),
                unreadCount = 0
            )
            // The new thread goes to the front of the list.
            _conversations.update { current -> listOf(newConv) + current }

            // Initial admin greeting
            _messages.update { current ->
                val adminWelcome = ChatMessage(
                    id = "msg_${System.currentTimeMillis()}",
                    conversationId = convId,
                    propertyId = property.id,
                    senderId = "admin",
                    senderName = "Brajvaas Admin Desk",
                    messageText = "Radhe Radhe! You are directly connected with Brajvaas Admin for '${property.title}'. Landlord details remain confidential for security. Our team arranges assisted property viewings, landlord meetings, 15-day rental agreement drafting, and Mathura Police KYC verification. How can we help you today?",
                    timestamp = System.currentTimeMillis() - 2000L,
                    isFromMe = false
                )
                // Adding the pair replaces any list already stored under this key, so the greeting
                // becomes the thread's only message. Its timestamp, 2000 ms in the past, keeps it
                // ahead of a message sent right after opening.
                current + (convId to listOf(adminWelcome))
            }
        }
        return convId
    }

    /**
     * Appends the user's message, then at once appends a canned reply and updates the thread
     * preview after each. Ids come only from the clock: the user's is "msg_" plus now and the
     * reply's is 1200 ms later, so ids stay distinct only while sends are more than 1200 ms apart.
     */
    fun sendMessage(conversationId: String, propertyId: String, text: String) {
        val now = System.currentTimeMillis()

        val usrMsg = ChatMessage(
            id = "msg_$now",
            conversationId = conversationId,
            propertyId = propertyId,
            senderId = "me",
            senderName = "Seeker (You)",
            messageText = text,
            timestamp = now,
            isFromMe = true
        )

        // A conversation id with no stored messages starts a new list. The thread is not required
        // to exist.
        _messages.update { current ->
            val existingMsgs = current[conversationId] ?: emptyList()
            current + (conversationId to (existingMsgs + usrMsg))
        }

        // update conv preview
        _conversations.update { current ->
            current.map {
                // If no thread has this id, no preview changes.
                if (it.id == conversationId) it.copy(lastMessage = text, lastTimestamp = now) else it
            }
        }

        // Simulated owner reply chosen by keywords in the text
        val simulatedReply = when {
            text.contains("available", ignoreCase = true) -> "Radhe Radhe! Yes, the property is available for sacred Braj residency. When would you like to arrange a visit with Brajvaas executive?"
            text.contains("short stay", ignoreCase = true) || text.contains("night", ignoreCase = true) -> "Hare Krishna! Short stay bookings in Vrindavan are managed via Brajvaas with flat Rs 200 platform fee. You are most welcome."
            text.contains("visit", ignoreCase = true) || text.contains("darshan", ignoreCase = true) || text.contains("see", ignoreCase = true) -> "You are most welcome. Brajvaas Mitra will accompany you for darshan and property inspection between 10:00 AM and 5:30 PM."
            text.contains("agreement", ignoreCase = true) || text.contains("police", ignoreCase = true) || text.contains("brokerage", ignoreCase = true) -> "Yes, Brajvaas will draft the e-stamped 11-month agreement and complete Mathura police verification for 15 days brokerage."
            text.contains("backup", ignoreCase = true) || text.contains("power", ignoreCase = true) -> "Yes, we have 24/7 dedicated generator backup for AC, fans, and lift."
            else -> "Hare Krishna! Thank you for your inquiry on Brajvaas. I have received your message and will coordinate with Brajvaas desk shortly."
        }

        // The reply is stamped 1200 ms after the user's message so it sorts after it, but it is
        // added in the same call with no real delay.
        val replyMsg = ChatMessage(
            id = "msg_${now + 1200L}",
            conversationId = conversationId,
            propertyId = propertyId,
            senderId = "owner",
            senderName = "Property Owner",
            messageText = simulatedReply,
            timestamp = now + 1200L,
            isFromMe = false
        )

        // The map is read again, so this reply is appended after the user's message stored above.
        _messages.update { current ->
            val existingMsgs = current[conversationId] ?: emptyList()
            current + (conversationId to (existingMsgs + replyMsg))
        }

        _conversations.update { current ->
            current.map {
                // The preview ends on the reply text and time, overwriting the user's text set a
                // few lines earlier.
                if (it.id == conversationId) it.copy(lastMessage = simulatedReply, lastTimestamp = now + 1200L) else it
            }
        }
    }

    // --- Payment systems ---

    fun payRent(paymentId: String, paymentMode: String = "UPI / Brajvaas Pay") {
        // Formats the paid time in 12-hour clock with AM/PM in English, in the default time zone.
        val sdf = SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH)
        val paidDate = sdf.format(Date())
        // The transaction id is six random digits, made once per call. Paying a record that is
        // already PAID overwrites its date, id and mode, and an unknown payment id changes
        // nothing.
        val transactionId = "BV-TXN-${(100000..999999).random()}"

        _rentPayments.update { current ->
            current.map {
                if (it.id == paymentId) {
                    it.copy(
                        status = PaymentStatus.PAID,
                        paidDate = paidDate,
                        transactionId = transactionId,
                        paymentMode = paymentMode
                    )
                } else it
            }
        }
    }

    /**
     * New tickets always start as "In Review" and carry only the creation date, formatted in
     * English. The ticket id is four random digits and can repeat.
     */
    fun createSupportTicket(category: String, subject: String, description: String) {
        val sdf = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
        val newTicket = SupportTicket(
            id = "TKT-${(1000..9999).random()}",
            category = category,
            subject = subject,
            description = description,
            status = "In Review",
            createdAtFormatted = sdf.format(Date())
        )
        _supportTickets.update { current -> listOf(newTicket) + current }
    }

    // --- Initial sample data ---

    private fun getInitialAgreements(): List<RentalAgreementTracker> {
        // Built positionally in RentalAgreementTracker's order, with the second amount half the
        // first, 16500 to 8250 and 8500 to 4250, as requestRentAgreementAndVerification computes
        // it. The first record is midway through both tracks. The second is at the final step of
        // both, so the advance methods leave it unchanged.
        return listOf(
            RentalAgreementTracker(
                "AGR-1024",
                "prop_1",
                "2 BHK Krishna Krupa Flat (A-304)",
                "Raman Reti, Vrindavan",
                16500L,
                8250L,
                "Ravi Kumar",
                "Hari Prasad Mishra",
                AgreementStepStatus.E_STAMPED,
                PoliceVerificationStatus.UPCOP_POLICE_SUBMITTED,
                "BV-AGR-2026-8812",
                "UPCOP-VRN-2026-94812",
                "05 Oct 2026",
                "15 Oct 2026",
                true,
                false
            ),
            RentalAgreementTracker(
                "AGR-1025",
                "prop_2",
                "1 RK Divine Studio Suite",
                "Ganpati Infinity, Chhatikara Rd",
                8500L,
                4250L,
                "Ravi Kumar",
                "Mohan Lal Gupta",
                AgreementStepStatus.COMPLETED,
                PoliceVerificationStatus.VERIFIED_CLEARED,
                "BV-AGR-2026-7201",
                "UPCOP-VRN-2026-82190",
                "20 Sep 2026",
                "01 Oct 2026",
                true,
                true
            )
        )
    }

    private fun getInitialProperties(): List<PropertyListing> {
        // Always returns an empty list.
        return emptyList()
    }

    /**
     * Seed listings spanning RENT, SHORT_STAY and SELL. The first nine arguments are positional
     * and must keep PropertyListing's order, and the rest are named. The short-stay entries set
     * pricePerNight equal to price, so bookShortStay bills that rate rather than its fallback. The
     * final entry is PENDING_APPROVAL and unverified, so it waits on adminApprove or adminReject.
     * The drawable references must exist in the app's resources or the file will not compile.
     */
    private fun legacyInitialProperties(): List<PropertyListing> {
        return listOf(
            PropertyListing(
                "prop_1",
                "2 BHK Spiritual Ashram Flat with Balcony & Mandir",
                ListingType.RENT,
                PropertyType.APARTMENT,
                "Raman Reti",
                "Vrindavan",
                "A-304, Krishna Krupa Society, Near ISKCON, Raman Reti, Vrindavan",
                "500m from ISKCON Vrindavan, behind Bhaktivedanta Hospice",
                16500L,
                deposit = 33000L,
                maintenanceCharges = 1500L,
                bhk = "2 BHK",
                builtUpAreaSqFt = 1100,
                carpetAreaSqFt = 920,
                floor = 3,
                totalFloors = 5,
                furnishing = FurnishingStatus.FURNISHED,
                facing = "North-East (Temple Facing)",
                availableFrom = "Immediately",
                preferredTenants = "Devotee Families / ISKCON Pilgrims",
                isFeatured = true,
                amenities = listOf("24/7 Power Backup", "Sweet RO Water", "Society Mandir", "Covered Car Parking", "Elevator (Lift)", "24/7 Guard & CCTV", "Satsang Hall", "Air Conditioning"),
                templeDistances = TempleDistances(1.2, 2.4, 0.5, 11.5, 0.9),
                legalStatus = "MVDA Approved & Regd. Society",
                approvalStatus = ApprovalStatus.APPROVED,
                isVerified = true,
                imageDrawableRes = R.drawable.img_ashram_villa,
                loggedCoordinates = "27.5794° N, 77.6881° E",
                loggedLocality = "Raman Reti, Vrindavan",
                ownerName = "Hari Prasad Mishra",
                ownerPhone = "+91 90000 00002"
            ),
            PropertyListing(
                "prop_short_1",
                "Divine 1 BHK Ashram Homestay (Near Prem Mandir)",
                ListingType.SHORT_STAY,
                PropertyType.VRINDAVAN_HOMESTAY,
                "Chhatikara Road",
                "Vrindavan",
                "Suite 204, Radha Kripa Villa, Chhatikara Rd, Vrindavan",
                "400m from Prem Mandir Gate 2",
                1400L,
                pricePerNight = 1400L,
                deposit = 0L,
                maintenanceCharges = 0L,
                bhk = "1 BHK Suite",
                builtUpAreaSqFt = 550,
                carpetAreaSqFt = 480,
                floor = 2,
                totalFloors = 3,
                furnishing = FurnishingStatus.FURNISHED,
                facing = "Prem Mandir View",
                availableFrom = "Immediate Check-in",
                preferredTenants = "Pilgrims / Devotee Couples & Families",
                isFeatured = true,
                amenities = listOf("Air Conditioned", "Geyser 24/7 Hot Water", "Sattvik Kitchenette", "Elevator", "Power Backup", "Wi-Fi", "Prem Mandir Darshan Balcony"),
                templeDistances = TempleDistances(0.4, 3.6, 2.0, 10.5, 3.0),
                legalStatus = "Homestay Registered",
                approvalStatus = ApprovalStatus.APPROVED,
                isVerified = true,
                imageDrawableRes = R.drawable.img_brajvaas_hero,
                loggedCoordinates = "27.5812° N, 77.6795° E",
                loggedLocality = "Chhatikara Road, Vrindavan",
                ownerName = "Hari Prasad Mishra",
                ownerPhone = "+91 90000 00002"
            ),
            PropertyListing(
                "prop_short_2",
                "Peacock Grove Spiritual Guest Suite",
                ListingType.SHORT_STAY,
                PropertyType.VRINDAVAN_HOMESTAY,
                "Raman Reti",
                "Vrindavan",
                "B-12, Krishna Garden Enclave, Raman Reti, Vrindavan",
                "Walking distance to ISKCON Vrindavan temple",
                1800L,
                pricePerNight = 1800L,
                deposit = 0L,
                maintenanceCharges = 0L,
                bhk = "Luxury Studio",
                builtUpAreaSqFt = 620,
                carpetAreaSqFt = 540,
                floor = 1,
                totalFloors = 2,
                furnishing = FurnishingStatus.FURNISHED,
                facing = "Garden & Temple Facing",
                availableFrom = "Immediate Check-in",
                preferredTenants = "Devotee Families / Solo Pilgrims",
                isFeatured = true,
                amenities = listOf("King Bed + Devotee Bed", "Pure Sattvik RO Water", "24/7 Inverter Power Backup", "Dedicated Car Parking", "Lush Tulsi Garden"),
                templeDistances = TempleDistances(1.0, 2.2, 0.4, 11.0, 0.8),
                legalStatus = "Brajvaas Certified Homestay",
                approvalStatus = ApprovalStatus.APPROVED,
                isVerified = true,
                imageDrawableRes = R.drawable.img_ashram_villa,
                loggedCoordinates = "27.5794° N, 77.6881° E",
                loggedLocality = "Raman Reti, Vrindavan",
                ownerName = "Braj Bhumi Trust",
                ownerPhone = "+91 90000 00001"
            ),
            PropertyListing(
                "prop_short_3",
                "Yamuna Ghat View Holy Haven Suite",
                ListingType.SHORT_STAY,
                PropertyType.VRINDAVAN_HOMESTAY,
                "Bankey Bihari Zone",
                "Vrindavan",
                "Top Floor, Keshi Ghat Marg, Parikrama Path, Vrindavan",
                "100m from sacred Keshi Ghat & Yamuna Aarti",
                1100L,
                pricePerNight = 1100L,
                deposit = 0L,
                maintenanceCharges = 0L,
                bhk = "1 RK Ashram Suite",
                builtUpAreaSqFt = 400,
                carpetAreaSqFt = 360,
                floor = 3,
                totalFloors = 3,
                furnishing = FurnishingStatus.FURNISHED,
                facing = "Direct Yamuna River Facing",
                availableFrom = "Immediate Check-in",
                preferredTenants = "Parikrama Pilgrims",
                isFeatured = true,
                amenities = listOf("Rooftop Aarti View", "24/7 Sweet Water", "Geyser Hot Water", "Inverter Backup", "Peaceful Atmosphere"),
                templeDistances = TempleDistances(3.2, 0.6, 2.5, 12.0, 0.1),
                legalStatus = "Parikrama Marg Homestay",
                approvalStatus = ApprovalStatus.APPROVED,
                isVerified = true,
                imageDrawableRes = R.drawable.img_brajvaas_hero,
                loggedCoordinates = "27.5855° N, 77.7012° E",
                loggedLocality = "Keshi Ghat, Vrindavan",
                ownerName = "Shankar Yadav",
                ownerPhone = "+91 90000 00005"
            ),
            PropertyListing(
                "prop_2",
                "1 RK Divine Studio Suite near Prem Mandir",
                ListingType.RENT,
                PropertyType.ASHRAM_STUDIO,
                "Chhatikara Road",
                "Vrindavan",
                "Tower 2, Flat 104, Ganpati Infinity, Chhatikara Rd, Vrindavan",
                "Opposite Prem Mandir Gate 3",
                8500L,
                deposit = 17000L,
                maintenanceCharges = 800L,
                bhk = "1 RK",
                builtUpAreaSqFt = 450,
                carpetAreaSqFt = 380,
                floor = 1,
                totalFloors = 8,
                furnishing = FurnishingStatus.FURNISHED,
                facing = "East Facing",
                availableFrom = "1st of Next Month",
                preferredTenants = "Spiritual Seekers / Working Single",
                isFeatured = true,
                amenities = listOf("24/7 Power Backup", "Sweet Drinking Water", "Gated Security", "Elevator (Lift)", "Society Canteen (Sattvik Food)", "High Speed Wi-Fi"),
                templeDistances = TempleDistances(0.4, 3.8, 2.1, 10.0, 3.2),
                legalStatus = "MVDA RERA Registered",
                approvalStatus = ApprovalStatus.APPROVED,
                isVerified = true,
                imageDrawableRes = R.drawable.img_brajvaas_hero,
                loggedCoordinates = "27.5812° N, 77.6795° E",
                loggedLocality = "Chhatikara Road, Vrindavan",
                ownerName = "Mohan Lal Gupta",
                ownerPhone = "+91 90000 00003"
            ),
            PropertyListing(
                "prop_3",
                "3 BHK Luxury Kothi with Private Garden & Satsang Courtyard",
                ListingType.SELL,
                PropertyType.INDEPENDENT_VILLA,
                "Rukmini Vihar",
                "Vrindavan",
                "Plot 78, Phase 2, MVDA Colony, Rukmini Vihar, Vrindavan",
                "Near VIP Road & NH-19 Vrindavan Exit",
                14500000L,
                deposit = 0L,
                maintenanceCharges = 2000L,
                bhk = "3 BHK",
                builtUpAreaSqFt = 2150,
                carpetAreaSqFt = 1850,
                floor = 1,
                totalFloors = 2,
                furnishing = FurnishingStatus.SEMI_FURNISHED,
                facing = "North-East Vaastu Compliant",
                availableFrom = "Ready to Move",
                preferredTenants = "Ownership Sale",
                isFeatured = true,
                amenities = listOf("Private Garden", "Dedicated Satsang Room", "Borewell & Sweet Municipal Water", "Covered Car Parking (2 Cars)", "Solar Panels", "Gated Township", "CCTV"),
                templeDistances = TempleDistances(2.8, 4.5, 3.6, 8.5, 4.0),
                legalStatus = "MVDA Freehold Registry with Mutation Done",
                approvalStatus = ApprovalStatus.APPROVED,
                isVerified = true,
                imageDrawableRes = R.drawable.img_ashram_villa,
                loggedCoordinates = "27.5610° N, 77.6520° E",
                loggedLocality = "Rukmini Vihar, Vrindavan",
                ownerName = "Hari Prasad Mishra",
                ownerPhone = "+91 90000 00002"
            ),
            PropertyListing(
                "prop_4",
                "2 BHK Devotee Residence near Bankey Bihari Parikrama Marg",
                ListingType.RENT,
                PropertyType.BUILDER_FLOOR,
                "Bankey Bihari Zone",
                "Vrindavan",
                "2nd Floor, Bihari Kunj, Parikrama Marg, Vrindavan",
                "400m walking from Bankey Bihari Mandir VIP Gate",
                13500L,
                deposit = 27000L,
                maintenanceCharges = 600L,
                bhk = "2 BHK",
                builtUpAreaSqFt = 850,
                carpetAreaSqFt = 720,
                floor = 2,
                totalFloors = 3,
                furnishing = FurnishingStatus.SEMI_FURNISHED,
                facing = "Temple Facing",
                availableFrom = "Immediately",
                preferredTenants = "Strict Vegetarian & No Smoking",
                isFeatured = true,
                amenities = listOf("Yamuna View Rooftop", "Sweet Water Connection", "Inverter Power Backup", "Geyser in all baths", "Quiet Parikrama Environment"),
                templeDistances = TempleDistances(3.5, 0.4, 2.8, 12.0, 0.3),
                legalStatus = "Old Vrindavan Municipal Record Clear",
                approvalStatus = ApprovalStatus.APPROVED,
                isVerified = false,
                imageDrawableRes = R.drawable.img_brajvaas_hero,
                loggedCoordinates = "27.5847° N, 77.6978° E",
                loggedLocality = "Parikrama Marg, Vrindavan",
                ownerName = "Gopal Singh",
                ownerPhone = "+91 90000 00006"
            ),
            PropertyListing(
                "prop_5",
                "3 BHK Premium Flat in Krishna Nagar, Mathura City",
                ListingType.RENT,
                PropertyType.APARTMENT,
                "Krishna Nagar",
                "Mathura",
                "B-501, Braj Dham Heights, Krishna Nagar Main Road, Mathura",
                "Near LIC Building, 2km from Shri Krishna Janmabhoomi",
                22000L,
                deposit = 44000L,
                maintenanceCharges = 2200L,
                bhk = "3 BHK",
                builtUpAreaSqFt = 1480,
                carpetAreaSqFt = 1260,
                floor = 5,
                totalFloors = 7,
                furnishing = FurnishingStatus.SEMI_FURNISHED,
                facing = "North Facing",
                availableFrom = "15th of this month",
                preferredTenants = "Salaried Families / Bankers",
                isFeatured = false,
                amenities = listOf("24/7 Power Backup", "Dedicated Car Parking", "High Speed Lift", "Gym & Club House", "Fire Safety", "Commercial Hub Nearby"),
                templeDistances = TempleDistances(8.5, 10.2, 9.0, 1.8, 3.5),
                legalStatus = "MVDA Approved & Bank Loan Approved",
                approvalStatus = ApprovalStatus.APPROVED,
                isVerified = true,
                imageDrawableRes = R.drawable.img_ashram_villa,
                loggedCoordinates = "27.4924° N, 77.6737° E",
                loggedLocality = "Krishna Nagar, Mathura",
                ownerName = "Mohan Lal Gupta",
                ownerPhone = "+91 90000 00003"
            ),
            PropertyListing(
                "prop_6",
                "Prime MVDA Approved Plot (160 Sq. Yds) on NH-19 Crossing",
                ListingType.SELL,
                PropertyType.PLOT_LAND,
                "NH-19 Mathura-Vrindavan",
                "Mathura",
                "Sector 4, Highway City, Vrindavan Cut, NH-19, Mathura",
                "Near GLA University & Vrindavan Flyover",
                4800000L,
                deposit = 0L,
                maintenanceCharges = 0L,
                bhk = "Plot",
                builtUpAreaSqFt = 1440,
                carpetAreaSqFt = 1440,
                floor = 0,
                totalFloors = 0,
                furnishing = FurnishingStatus.UNFURNISHED,
                facing = "East Facing 40ft Wide Road",
                availableFrom = "Immediate Registry",
                preferredTenants = "Residential Construction",
                isFeatured = true,
                amenities = listOf("Gated Gated Boundary", "Street Lights & Sewer Line", "Sweet Water Pipe", "Wide 40ft Road", "Park Facing"),
                templeDistances = TempleDistances(5.2, 7.0, 5.8, 6.5, 6.0),
                legalStatus = "143 Land Converted, MVDA Approved",
                approvalStatus = ApprovalStatus.APPROVED,
                isVerified = true,
                imageDrawableRes = R.drawable.img_brajvaas_hero,
                loggedCoordinates = "27.5250° N, 77.6600° E",
                loggedLocality = "NH-19 Mathura-Vrindavan",
                ownerName = "Hari Prasad Mishra",
                ownerPhone = "+91 90000 00002"
            ),
            PropertyListing(
                "prop_pending_1",
                "1 BHK Pilgrim Abode on Sunrakh Road",
                ListingType.RENT,
                PropertyType.APARTMENT,
                "Sunrakh Road",
                "Vrindavan",
                "Plot 55, Sunrakh Road, Near Prem Mandir, Vrindavan",
                "Near Vrindavan Heritage Tower site",
                11000L,
                deposit = 22000L,
                maintenanceCharges = 800L,
                bhk = "1 BHK",
                builtUpAreaSqFt = 650,
                carpetAreaSqFt = 520,
                floor = 1,
                totalFloors = 3,
                furnishing = FurnishingStatus.SEMI_FURNISHED,
                facing = "East Facing",
                availableFrom = "Immediately",
                preferredTenants = "Devotee Pilgrims",
                isFeatured = true,
                amenities = listOf("Power Backup", "Sweet Water", "Balcony"),
                templeDistances = TempleDistances(1.1, 2.8, 1.5, 11.0, 1.2),
                legalStatus = "Submitted for Verification",
                approvalStatus = ApprovalStatus.PENDING_APPROVAL,
                isVerified = false,
                imageDrawableRes = R.drawable.img_ashram_villa,
                loggedCoordinates = "27.5750° N, 77.6710° E",
                loggedLocality = "Sunrakh Road, Vrindavan",
                ownerName = "Vijay Tiwari",
                ownerPhone = "+91 90000 00007"
            )
        )
    }

    private fun getInitialConversations(): List<ConversationThread> {
        // Ids follow the "conv_" + property id form that getOrCreateConversation builds, so these
        // threads are found instead of recreated. lastTimestamp is relative to construction
        // time.
        return listOf(
            ConversationThread(
                id = "conv_prop_1",
                propertyId = "prop_1",
                propertyTitle = "2 BHK Spiritual Ashram Flat with Balcony & Mandir",
                propertyLocality = "Raman Reti, Vrindavan",
                propertyPrice = 16500L,
                listingType = ListingType.RENT,
                recipientName = "Raman Reti Landlord (2 BHK)",
                lastMessage = "Radhe Radhe! You are welcome to visit tomorrow at 4 PM for darshan and property walkthrough.",
                lastTimestamp = System.currentTimeMillis() - 3600000L,
                unreadCount = 1
            ),
            ConversationThread(
                id = "conv_prop_short_1",
                propertyId = "prop_short_1",
                propertyTitle = "Divine 1 BHK Ashram Homestay (Near Prem Mandir)",
                propertyLocality = "Chhatikara Road, Vrindavan",
                propertyPrice = 1400L,
                listingType = ListingType.SHORT_STAY,
                recipientName = "Prem Mandir Homestay Host",
                lastMessage = "Short stay confirmed! Key handover assisted by Brajvaas executive.",
                lastTimestamp = System.currentTimeMillis() - 7200000L,
                unreadCount = 0
            )
        )
    }

    private fun getInitialMessages(): Map<String, List<ChatMessage>> {
        // The time is read once so every offset shares one base. Within each list the messages are
        // oldest first, matching the append order sendMessage uses. The second thread opens
        // 8,000,000 ms, about 2 h 13 min, before construction, and its last message shares that
        // thread's lastTimestamp. Seeded ids such as "m1" do not take the "msg_" form, so they
        // never equal ids built from the clock.
        val now = System.currentTimeMillis()
        // Keys must equal the thread ids above, or the threads show no messages. 7,200,000 ms is 2
        // hours and 3,600,000 ms is 1 hour. The last message in the first thread matches that
        // thread's lastTimestamp.
        return mapOf(
            "conv_prop_1" to listOf(
                ChatMessage(
                    id = "m1",
                    conversationId = "conv_prop_1",
                    propertyId = "prop_1",
                    senderId = "system",
                    senderName = "Brajvaas Desk",
                    messageText = "Brajvaas Facilitation Connected: We charge 15 days rent as brokerage upon agreement. Complete rent agreement and Mathura police verification handled by Brajvaas.",
                    timestamp = now - 7200000L,
                    isFromMe = false
                ),
                ChatMessage(
                    id = "m2",
                    conversationId = "conv_prop_1",
                    propertyId = "prop_1",
                    senderId = "me",
                    senderName = "Seeker (You)",
                    messageText = "Radhe Radhe ji. Is this 2 BHK flat near ISKCON available for possession this weekend?",
                    timestamp = now - 5400000L,
                    isFromMe = true
                ),
                ChatMessage(
                    id = "m3",
                    conversationId = "conv_prop_1",
                    propertyId = "prop_1",
                    senderId = "owner",
                    senderName = "Property Owner",
                    messageText = "Radhe Radhe! You are welcome to visit tomorrow at 4 PM for darshan and property walkthrough with Brajvaas team.",
                    timestamp = now - 3600000L,
                    isFromMe = false
                )
            ),
            "conv_prop_short_1" to listOf(
                ChatMessage(
                    id = "ms1",
                    conversationId = "conv_prop_short_1",
                    propertyId = "prop_short_1",
                    senderId = "system",
                    senderName = "Brajvaas Stays",
                    messageText = "Vrindavan Short Stay channel connected. Flat Rs 200 platform fee applies upon booking.",
                    timestamp = now - 8000000L,
                    isFromMe = false
                ),
                ChatMessage(
                    id = "ms2",
                    conversationId = "conv_prop_short_1",
                    propertyId = "prop_short_1",
                    senderId = "owner",
                    senderName = "Host Hari Prasad",
                    messageText = "Welcome to sacred Vrindavan! Room is ready with hot water and Prem Mandir view.",
                    timestamp = now - 7200000L,
                    isFromMe = false
                )
            )
        )
    }

    /**
     * Records are positional in RentPaymentRecord's order, with each total equal to rent plus the
     * second amount, 16500 + 1500 = 18000. The PENDING record carries two nulls where the PAID
     * record has a date-time string and a transaction id. Those are the values payRent fills in,
     * in the same "dd MMM yyyy, hh:mm a" shape.
     */
    private fun getInitialRentPayments(): List<RentPaymentRecord> {
        return listOf(
            RentPaymentRecord(
                "rent_oct_2026",
                "2 BHK Krishna Krupa Flat (A-304)",
                "Raman Reti, Vrindavan",
                "Hari Prasad Mishra",
                "Ravi Kumar",
                "October 2026",
                16500L,
                1500L,
                18000L,
                "15 Oct 2026",
                PaymentStatus.PENDING,
                null,
                null,
                "Brajvaas Instant UPI",
                "BV-REC-2026-1089"
            ),
            RentPaymentRecord(
                "rent_sep_2026",
                "2 BHK Krishna Krupa Flat (A-304)",
                "Raman Reti, Vrindavan",
                "Hari Prasad Mishra",
                "Ravi Kumar",
                "September 2026",
                16500L,
                1500L,
                18000L,
                "10 Sep 2026",
                PaymentStatus.PAID,
                "08 Sep 2026, 11:24 AM",
                "BV-UPI-984210982",
                "UPI (Google Pay / PhonePe)",
                "BV-REC-2026-0942"
            )
        )
    }

    /**
     * Sample tickets use the status text and "dd MMM yyyy" date shape that createSupportTicket
     * produces, and one already has the "Resolved" status, which no method here sets.
     */
    private fun getInitialSupportTickets(): List<SupportTicket> {
        return listOf(
            SupportTicket(
                id = "TKT-4891",
                category = "MVDA Legal Verification",
                subject = "Guidance on checking MVDA approval map for Raman Reti land",
                description = "Wanted to know if Brajvaas assistance can verify the development layout passed by Mathura-Vrindavan Development Authority.",
                status = "Resolved",
                createdAtFormatted = "02 Oct 2026"
            ),
            SupportTicket(
                id = "TKT-5021",
                category = "Rent Agreement & Verification",
                subject = "Mathura Police verification status for A-304 tenant",
                description = "Checking if the UP Police UPCOP submission has been verified by the Brajvaas field officer.",
                status = "In Review",
                createdAtFormatted = "10 Oct 2026"
            )
        )
    }
}
