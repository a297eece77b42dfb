/*
 * Holds the screen state for the whole app and passes user actions on to a shared repository.
 * Navigation is a back stack of screens, and the visible screen always mirrors its top entry.
 * Repository flows are exposed as they are. Derived lists such as search results, shortlist, my
 * postings and the open chat come from combining repository flows with local selection, query and
 * filter state, shared through stateIn. Most actions call one repository method, then post a
 * one-slot notification and sometimes navigate. An embedded admin web server starts during
 * construction and stops in onCleared.
 */
package com.example.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.R
import com.example.data.model.ApprovalStatus
import com.example.data.model.AvailabilityStatus
import com.example.data.model.ChatMessage
import com.example.data.model.ConversationThread
import com.example.data.model.FurnishingStatus
import com.example.data.model.ListingType
import com.example.data.model.PaymentStatus
import com.example.data.model.PropertyListing
import com.example.data.model.PropertyType
import com.example.data.model.RentPaymentRecord
import com.example.data.model.RentalAgreementTracker
import com.example.data.model.SearchFilter
import com.example.data.model.ShortStayBooking
import com.example.data.model.SupportTicket
import com.example.data.model.TempleDistances
import com.example.data.model.UserInterestLead
import com.example.data.model.UserLocationAuditLog
import com.example.data.model.UserProfile
import com.example.data.model.UserRole
import com.example.data.model.VisitedPropertyRecord
import com.example.data.repository.BrajvaasRepository
import com.example.data.server.AdminWebServer
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

/**
 * The default argument builds a new repository for each instance, and the same object is handed to
 * the admin web server, so both read and write one shared data set.
 */
class BrajvaasViewModel(
    private val repository: BrajvaasRepository = BrajvaasRepository()
) : ViewModel() {

    // Navigation State
    private val _currentScreen = MutableStateFlow(AppScreen.HOME)
    /**
     * Always equals the last entry of _screenStack, because navigateTo, navigateBack, login,
     * signUp and logout each update both together.
     */
    val currentScreen: StateFlow<AppScreen> = _currentScreen.asStateFlow()
    
    /**
     * Back stack, bottom first. It starts as just HOME, and navigateBack never shrinks it below
     * one entry, so last() on it cannot fail.
     */
    private val _screenStack = MutableStateFlow(listOf(AppScreen.HOME))

    // Selection State
    private val _selectedPropertyId = MutableStateFlow<String?>(null)
    /**
     * Only the id is kept. selectedProperty looks it up again in the live listing list, so edits
     * made after selection still show on the detail screen.
     */
    val selectedPropertyId: StateFlow<String?> = _selectedPropertyId.asStateFlow()

    /**
     * When this is null, sendChatMessage does nothing and currentChatMessages gets a null id.
     */
    private val _activeConversationId = MutableStateFlow<String?>(null)
    val activeConversationId: StateFlow<String?> = _activeConversationId.asStateFlow()

    /**
     * A non-null value means a receipt is being shown. payRent and viewReceipt set it, and
     * dismissReceipt clears it.
     */
    private val _activeReceiptRecord = MutableStateFlow<RentPaymentRecord?>(null)
    val activeReceiptRecord: StateFlow<RentPaymentRecord?> = _activeReceiptRecord.asStateFlow()

    // Search & Filters
    private val _searchQuery = MutableStateFlow("")
    /**
     * Read by visibleProperties, so every change to the query reruns the listing filter.
     */
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    /**
     * Either replaced whole by updateFilter, or changed one field at a time through copy in
     * setListingType and setLocalityFilter.
     */
    private val _filter = MutableStateFlow(SearchFilter())
    val filter: StateFlow<SearchFilter> = _filter.asStateFlow()

    private val _showFilterSheet = MutableStateFlow(false)
    val showFilterSheet: StateFlow<Boolean> = _showFilterSheet.asStateFlow()

    // UI Notification messages
    private val _notification = MutableStateFlow<UiNotification?>(null)
    /**
     * A single slot, so a newer message overwrites an unread one instead of queueing behind it.
     */
    val notification: StateFlow<UiNotification?> = _notification.asStateFlow()

    // Admin Mode
    private val _isAdminMode = MutableStateFlow(false)
    val isAdminMode: StateFlow<Boolean> = _isAdminMode.asStateFlow()

    private val _adminTab = MutableStateFlow(0)
    /**
     * A plain index with no range check; the admin screen decides what each number means.
     */
    val adminTab: StateFlow<Int> = _adminTab.asStateFlow()

    // Brajvaas Mitra assistant chat
    private val _mitraChatMessages = MutableStateFlow<List<ChatMessage>>(getInitialMitraMessages())
    /**
     * getInitialMitraMessages runs during property initialization, so the conversation always
     * opens with exactly one greeting.
     */
    val mitraChatMessages: StateFlow<List<ChatMessage>> = _mitraChatMessages.asStateFlow()

    // Derived Flow State
    val allProperties: StateFlow<List<PropertyListing>> = repository.properties
    /**
     * These are the repository's own flows, not copies, so they keep emitting whether or not
     * anyone collects them here.
     */
    val conversations: StateFlow<List<ConversationThread>> = repository.conversations
    val allMessages: StateFlow<Map<String, List<ChatMessage>>> = repository.messages
    val rentPayments: StateFlow<List<RentPaymentRecord>> = repository.rentPayments
    val supportTickets: StateFlow<List<SupportTicket>> = repository.supportTickets

    // Auth State
    val currentUser: StateFlow<UserProfile?> = repository.currentUser
    val isLoggedIn: StateFlow<Boolean> = repository.isLoggedIn
    val usersList: StateFlow<List<UserProfile>> = repository.usersList
    val shortlistedPropertyIds: StateFlow<Set<String>> = repository.shortlistedPropertyIds
    val visitedProperties: StateFlow<List<VisitedPropertyRecord>> = repository.visitedProperties
    val shortStayBookings: StateFlow<List<ShortStayBooking>> = repository.shortStayBookings
    val userInterestLeads: StateFlow<List<UserInterestLead>> = repository.userInterestLeads
    val locationAuditLogs: StateFlow<List<UserLocationAuditLog>> = repository.locationAuditLogs

    // Web Server State
    private val adminWebServer = AdminWebServer(repository)
    /**
     * Starts with a default address that is published before the server starts; the init block
     * replaces it only when a real port comes back.
     */
    private val _webServerUrl = MutableStateFlow("http://127.0.0.1:8080/admin")
    val webServerUrl: StateFlow<String> = _webServerUrl.asStateFlow()

    /**
     * Builds the page through the server object, which shares this ViewModel's repository, so it
     * reflects the current data.
     */
    fun getAdminWebHtml(): String = adminWebServer.generateWebAdminHtml()

    /**
     * Initializers run in source order, so the server starts after everything declared above and
     * before the combined flows declared below exist.
     */
    init {
        // Start the admin web server on port 8080 and publish the URL of the port it bound
        val port = adminWebServer.start(8080)
        // A port of zero or less means the server did not bind, and the default URL stays as it
        // was.
        if (port > 0) {
            _webServerUrl.value = "http://127.0.0.1:$port/admin"
        }
    }

    /**
     * Ties the server's lifetime to the ViewModel: it starts in init and stops here when the
     * ViewModel is discarded.
     */
    override fun onCleared() {
        super.onCleared()
        adminWebServer.stop()
    }

    val agreements: StateFlow<List<RentalAgreementTracker>> = repository.agreements

    // Computed Properties
    val shortlistedProperties: StateFlow<List<PropertyListing>> = combine(
        repository.properties,
        repository.shortlistedPropertyIds
    ) { all, ids -> com.example.ui.shortlistedProperties(all, ids) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Rebuilt whenever either the listings or the visit records change. With
     * WhileSubscribed(5000), upstream collection continues for five seconds after the last
     * collector leaves, and the value is an empty list until the first emission.
     */
    val visitedPropertiesWithListing: StateFlow<List<Pair<PropertyListing, Long>>> = combine(
        repository.properties,
        repository.visitedProperties,
        BrajvaasViewModelVisitedPropertiesWithListing()
    ).stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // Vrindavan Property to show user
    val vrindavanShortStays: StateFlow<List<PropertyListing>> = ShortStayVrindavanFlow(repository.properties)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Combines three sources, so a new listing, a query keystroke or a filter change each
     * recompute the visible results.
     */
    val visibleProperties: StateFlow<List<PropertyListing>> = combine(
        repository.properties,
        _searchQuery,
        _filter,
        BrajvaasViewModelVisiblePropertiesFilter()
    ).stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // Properties that fall out of results but stay in archived list
    val archivedProperties: StateFlow<List<PropertyListing>> = ArchivedListingsFlow(repository.properties)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // My Postings: the listings owned by the current user
    val myProperties: StateFlow<List<PropertyListing>> = combine(
        repository.properties,
        repository.currentUser
    ) { props, user -> com.example.ui.myProperties(props, user) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // Selected Property detail item
    val selectedProperty: StateFlow<PropertyListing?> = combine(
        repository.properties,
        _selectedPropertyId
    ) { props, id -> com.example.ui.selectedProperty(props, id) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    // Chat messages in active thread
    val currentChatMessages: StateFlow<List<ChatMessage>> = combine(
        repository.messages,
        _activeConversationId
    ) { msgs, convId -> com.example.ui.currentChatMessages(msgs, convId) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // Pending Approval Count (for Admin Dashboard)
    val pendingListingsCount: StateFlow<Int> = PendingApprovalCountFlow(repository.properties)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    // Count of leads still new
    val newLeadsCount: StateFlow<Int> = NewLeadsCountFlow(repository.userInterestLeads)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    // Navigation functions
    fun navigateTo(screen: AppScreen) {
        // Pressing to the screen already shown is ignored, so repeated taps do not stack
        // duplicates. A screen can still appear twice if it is not on top: HOME, A, HOME gives the
        // stack [HOME, A, HOME].
        if (_currentScreen.value == screen) return
        _screenStack.update { it + screen }
        _currentScreen.value = screen
    }

    /**
     * Returns whether a screen was popped, so the caller can leave the back press to the system
     * when this returns false. For example, [HOME, DETAIL] becomes [HOME] with HOME shown and
     * returns true, while [HOME] returns false.
     */
    fun navigateBack(): Boolean {
        val stack = _screenStack.value
        return if (stack.size > 1) {
            val newStack = stack.dropLast(1)
            _screenStack.value = newStack
            _currentScreen.value = newStack.last()
            true
        } else {
            // Do not allow exiting home at bottom of stack
            false
        }
    }

    // Actions
    fun selectProperty(property: PropertyListing) {
        // The id is set before navigating so the detail screen resolves its listing at once. A
        // visit is recorded on every selection, repeats included.
        _selectedPropertyId.value = property.id
        recordPropertyVisit(property.id)
        navigateTo(AppScreen.PROPERTY_DETAIL)
    }

    fun toggleShortlist(propertyId: String) {
        repository.toggleShortlist(propertyId)
        // Reads the shortlist again after the toggle to choose the message. This is right only if
        // toggleShortlist has updated the flow by the time it returns.
        val shortlisted = repository.shortlistedPropertyIds.value.contains(propertyId)
        showNotification(if (shortlisted) "Shortlisted! Admin notified for your assisted darshan visit." else "Removed from Shortlist")
    }

    fun recordPropertyVisit(propertyId: String) {
        repository.recordPropertyVisit(propertyId)
    }

    fun login(phoneOrEmail: String, role: UserRole = UserRole.SEEKER) {
        repository.login(phoneOrEmail, role)
        // The name in the greeting comes from whatever currentUser holds right after
        // repository.login returns.
        val user = repository.currentUser.value
        showNotification("Welcome back to Brajvaas, ${user?.fullName}!")
        // Login, sign-up and logout all reset the stack to HOME alone, so back navigation cannot
        // return to screens from before the change.
        _screenStack.value = listOf(AppScreen.HOME)
        _currentScreen.value = AppScreen.HOME
    }

    fun signUp(name: String, phone: String, email: String, role: UserRole, city: String) {
        repository.signUp(name, phone, email, role, city)
        showNotification("Account created! Welcome to Brajvaas.")
        _screenStack.value = listOf(AppScreen.HOME)
        _currentScreen.value = AppScreen.HOME
    }

    fun logout() {
        repository.logout()
        showNotification("Logged out successfully.")
        _screenStack.value = listOf(AppScreen.HOME)
        _currentScreen.value = AppScreen.HOME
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
        // After booking, USER_ACTIVITY is pushed onto the stack, so back returns to the screen the
        // booking was made from.
        repository.bookShortStay(property, guestName, guestPhone, checkInDate, checkOutDate, guestsCount, nightsCount)
        showNotification("Short stay booked! ₹200 fee applied. Brajvaas Admin will coordinate check-in.")
        navigateTo(AppScreen.USER_ACTIVITY)
    }

    fun updateLeadStatus(leadId: String, newStatus: String, notes: String = "") {
        // The status is a free string, passed through and echoed into the message unchecked.
        repository.updateLeadStatus(leadId, newStatus, notes)
        showNotification("Lead status updated to '$newStatus'")
    }

    fun deleteUser(userId: String) {
        repository.deleteUser(userId)
        showNotification("User removed from system.")
    }

    fun toggleUserKyc(userId: String) {
        repository.toggleUserKyc(userId)
        showNotification("User KYC verification status updated.")
    }

    fun deleteProperty(propertyId: String) {
        repository.deleteProperty(propertyId)
        showNotification("Property removed.")
    }

    fun requestRentAgreementAndVerification(property: PropertyListing) {
        // When nobody is logged in, a fixed fallback name is sent with the request.
        val currentUserName = currentUser.value?.fullName ?: "Ravi Sharma"
        repository.requestRentAgreementAndVerification(property, currentUserName)
        showNotification("Agreement request initiated! 15 days brokerage applies. Brajvaas will complete agreement & police verification.")
        navigateTo(AppScreen.MANAGED_AGREEMENTS)
    }

    fun advanceAgreementStep(agreementId: String) {
        repository.advanceAgreementStep(agreementId)
        showNotification("Agreement step updated!")
    }

    fun advancePoliceVerification(agreementId: String) {
        repository.advancePoliceVerification(agreementId)
        showNotification("Police verification status updated!")
    }

    fun openChatWithPropertyOwner(property: PropertyListing) {
        // The repository supplies the thread id, and it is stored before navigating so CHAT_DETAIL
        // shows that thread's messages through currentChatMessages.
        val convId = repository.getOrCreateConversation(property)
        _activeConversationId.value = convId
        navigateTo(AppScreen.CHAT_DETAIL)
    }

    fun openConversation(conversationId: String) {
        _activeConversationId.value = conversationId
        navigateTo(AppScreen.CHAT_DETAIL)
    }

    fun sendChatMessage(text: String) {
        // Does nothing if there is no open thread, or if its id is no longer among the
        // repository's conversations.
        val convId = _activeConversationId.value ?: return
        val convs = repository.conversations.value
        val conv = convs.find { it.id == convId } ?: return
        // The property id comes from the thread itself, so callers only supply the text.
        repository.sendMessage(convId, conv.propertyId, text)
    }

    fun setSearchQuery(q: String) {
        _searchQuery.value = q
    }

    fun setListingType(type: ListingType) {
        // copy keeps every other filter field, and only the listing type changes.
        _filter.update { it.copy(listingType = type) }
    }

    fun setLocalityFilter(loc: String) {
        _filter.update { it.copy(locality = loc) }
    }

    fun updateFilter(newFilter: SearchFilter) {
        // Applying a filter also closes the filter sheet.
        _filter.value = newFilter
        _showFilterSheet.value = false
    }

    fun toggleFilterSheet(show: Boolean) {
        _showFilterSheet.value = show
    }

    fun toggleAdminMode() {
        val newMode = !_isAdminMode.value
        _isAdminMode.value = newMode
        // Only entering admin mode posts a notification; leaving it is silent.
        if (newMode) {
            showNotification("Switched to Admin Mode: View user management, leads, and moderation")
        }
    }

    fun setAdminTab(tab: Int) {
        _adminTab.value = tab
    }

    /**
     * grantVerified defaults to true, so a plain approval also marks the listing verified.
     */
    fun adminApproveProperty(propertyId: String, grantVerified: Boolean = true) {
        repository.adminApprove(propertyId, grantVerified)
        showNotification("Property approved! It is now visible to all seekers.")
    }

    fun adminRejectProperty(propertyId: String, reason: String) {
        repository.adminReject(propertyId, reason)
        showNotification("Property rejected with note sent to poster.")
    }

    fun adminToggleVerification(propertyId: String) {
        // Unlike the other admin actions, this one posts no notification.
        repository.adminToggleVerification(propertyId)
    }

    fun markPropertyAvailability(propertyId: String, newStatus: AvailabilityStatus) {
        repository.updatePropertyAvailability(propertyId, newStatus)
        // Used as an expression, this when must cover every AvailabilityStatus value. A new enum
        // value will not compile until it gets a label here.
        val statusLabel = when (newStatus) {
            AvailabilityStatus.RENTED_OUT -> "Rented Out"
            AvailabilityStatus.SOLD -> "Sold"
            AvailabilityStatus.FULLY_BOOKED -> "Fully Booked"
            AvailabilityStatus.AVAILABLE -> "Available (Live)"
        }
        showNotification("Property marked as $statusLabel.")
    }

    fun updatePropertyDetails(updated: PropertyListing) {
        repository.updatePropertyDetails(updated)
        showNotification("Property '${updated.title}' updated successfully.")
    }

    fun clearAllPostings() {
        repository.clearAllProperties()
        showNotification("All postings cleared. Starting fresh from beginning.")
    }

    /**
     * Builds the listing here rather than in the repository, so the fields fixed below belong to
     * this method.
     */
    fun submitNewProperty(
        title: String,
        listingType: ListingType,
        propertyType: PropertyType,
        locality: String,
        city: String,
        fullAddress: String,
        landmark: String,
        price: Long,
        deposit: Long,
        maintenance: Long,
        bhk: String,
        builtUpArea: Int,
        carpetArea: Int,
        floor: Int,
        totalFloors: Int,
        furnishing: FurnishingStatus,
        facing: String,
        preferredTenants: String,
        isPureSattvik: Boolean,
        amenities: List<String>,
        premMandirKm: Double,
        bankeyBihariKm: Double,
        iskconKm: Double,
        janmabhoomiKm: Double,
        yamunaGhatKm: Double,
        legalStatus: String,
        ownerName: String,
        ownerPhone: String,
        photos: List<String> = emptyList(),
        loggedCoordinates: String = "27.5794° N, 77.6881° E",
        loggedLocality: String = "Vrindavan"
    ) {
        // The id is "prop_" followed by the current epoch milliseconds. Every new listing starts
        // as PENDING_APPROVAL and unverified, available from "Immediately", with the same drawable
        // image, and it waits for adminApproveProperty.
        val newProp = PropertyListing(
            id = "prop_${System.currentTimeMillis()}",
            title = title,
            listingType = listingType,
            propertyType = propertyType,
            locality = locality,
            city = city,
            fullAddress = fullAddress,
            landmark = landmark,
            price = price,
            maintenanceCharges = maintenance,
            deposit = deposit,
            bhk = bhk,
            builtUpAreaSqFt = builtUpArea,
            carpetAreaSqFt = carpetArea,
            floor = floor,
            totalFloors = totalFloors,
            furnishing = furnishing,
            facing = facing,
            availableFrom = "Immediately",
            preferredTenants = preferredTenants,
            isPureSattvik = isPureSattvik,
            amenities = amenities,
            templeDistances = TempleDistances(
                premMandirKm = premMandirKm,
                bankeyBihariKm = bankeyBihariKm,
                iskconKm = iskconKm,
                janmabhoomiKm = janmabhoomiKm,
                yamunaGhatKm = yamunaGhatKm
            ),
            legalStatus = legalStatus,
            approvalStatus = ApprovalStatus.PENDING_APPROVAL,
            isVerified = false,
            imageDrawableRes = R.drawable.img_ashram_villa,
            photos = photos,
            loggedCoordinates = loggedCoordinates,
            loggedLocality = loggedLocality,
            ownerName = ownerName,
            ownerPhone = ownerPhone
        )
        repository.postProperty(newProp)
        showNotification("Listing submitted! Under Admin Review. Location logged.")
        // Pops the form screen to return where the user came from. The Boolean result is ignored.
        navigateBack()
    }

    /**
     * Reads the record after the payment and forces its status to PAID on the copy used for the
     * receipt. If no record has that id, the receipt state becomes null and nothing is shown.
     */
    fun payRent(paymentId: String) {
        repository.payRent(paymentId)
        // Show receipt
        val paid = repository.rentPayments.value.find { it.id == paymentId }
        _activeReceiptRecord.value = paid?.copy(status = PaymentStatus.PAID)
        showNotification("Rent paid successfully! Official digital receipt generated.")
    }

    fun viewReceipt(record: RentPaymentRecord) {
        _activeReceiptRecord.value = record
    }

    fun dismissReceipt() {
        _activeReceiptRecord.value = null
    }

    fun createSupportTicket(category: String, subject: String, desc: String) {
        repository.createSupportTicket(category, subject, desc)
        showNotification("Ticket raised! Brajvaas Mitra will review within 2 business hours.")
    }

    fun sendMitraMessage(text: String) {
        // Both messages are keyed off one timestamp. When now is 5000, the user message is
        // mitra_5000 and the reply is mitra_6000 with a timestamp one second later, so sorting by
        // time puts the reply after the question. This chat stays in ViewModel memory and never
        // reaches the repository.
        val now = System.currentTimeMillis()
        val userMsg = ChatMessage(
            id = "mitra_${now}",
            conversationId = "mitra_bot",
            propertyId = "",
            senderId = "me",
            senderName = "You",
            messageText = text,
            timestamp = now,
            isFromMe = true
        )
        
        // Keyword-based reply selection
        val botResponse = when {
            // Branches are tested in order and the first match wins, ignoring case. "Short stay
            // charges?" matches here, not the brokerage branch, even though it contains "charge".
            text.contains("short stay", ignoreCase = true) || text.contains("homestay", ignoreCase = true) -> {
                "Brajvaas offers Vrindavan Short Stays & Homestays exclusively for Vrindavan. A flat ₹200 platform fee is calculated upon booking, irrespective of duration."
            }
            text.contains("brokerage", ignoreCase = true) || text.contains("charge", ignoreCase = true) -> {
                "For long-term rentals, we charge 15 days rent as brokerage. We draft the 11-month e-stamped agreement and complete Mathura police verification directly."
            }
            text.contains("location", ignoreCase = true) || text.contains("address", ignoreCase = true) -> {
                "Every property is GPS audited while the full exact address remains confidential for owner privacy until booking or visit confirmation."
            }
            else -> {
                "Radhe Radhe! Brajvaas Mitra is at your service for Vrindavan properties, holy short stays, and rental agreements."
            }
        }

        val botMsg = ChatMessage(
            id = "mitra_${now + 1000}",
            conversationId = "mitra_bot",
            propertyId = "",
            senderId = "mitra",
            senderName = "Brajvaas Mitra",
            messageText = botResponse,
            timestamp = now + 1000,
            isFromMe = false
        )

        // Both messages are appended in one update, so collectors never see a question without its
        // reply.
        _mitraChatMessages.update { it + userMsg + botMsg }
    }

    fun showNotification(msg: String) {
        // Replaces any notification not yet cleared.
        _notification.value = UiNotification(message = msg)
    }

    fun clearNotification() {
        _notification.value = null
    }

    // Starter welcome greeting
    private fun getInitialMitraMessages(): List<ChatMessage> {
        // The greeting's timestamp is ten seconds before construction, so it sorts ahead of any
        // message sent later.
        return listOf(
            ChatMessage(
                id = "m_intro",
                conversationId = "mitra_bot",
                propertyId = "",
                senderId = "mitra",
                senderName = "Brajvaas Mitra",
                messageText = "Radhe Radhe! Welcome to Brajvaas. Explore Vrindavan short stays (₹200 flat fee), rentals with police verification, or managed sales.",
                timestamp = System.currentTimeMillis() - 10000,
                isFromMe = false
            )
        )
    }
}
