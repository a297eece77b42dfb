package com.example.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.model.UserRole
import com.example.ui.BrajvaasViewModel
import com.example.ui.theme.BrajEmeraldContainer
import com.example.ui.theme.BrajEmeraldPrimary
import com.example.ui.theme.BrajOnEmeraldContainer
import com.example.ui.theme.BrajPendingOrange

/**
 * Sign in, sign up and sign out. Signed in: the profile and Log out. Signed out: a login form
 * (phone or email, role) and a sign-up form (name, phone, email, role, city). Blank input is
 * refused with a notification and nothing else happens.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AuthScreen(
    viewModel: BrajvaasViewModel,
    onBack: () -> Unit
) {
    BackHandler { onBack() }

    val isLoggedIn by viewModel.isLoggedIn.collectAsState()
    val currentUser by viewModel.currentUser.collectAsState()

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Brajvaas Account", fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    IconButton(onClick = onBack, modifier = Modifier.testTag("auth_back_btn")) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.surface)
            )
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(MaterialTheme.colorScheme.background)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            val user = currentUser
            if (isLoggedIn && user != null) {
                // Signed in: the profile and Log out
                Card(
                    modifier = Modifier.fillMaxWidth().testTag("auth_profile_card"),
                    shape = RoundedCornerShape(14.dp),
                    colors = CardDefaults.cardColors(containerColor = BrajEmeraldContainer)
                ) {
                    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        Text(user.fullName, fontWeight = FontWeight.ExtraBold, fontSize = 18.sp, color = BrajOnEmeraldContainer)
                        Text("Phone: ${user.phone}", fontSize = 13.sp)
                        Text("Email: ${user.email}", fontSize = 13.sp)
                        Text("Role: ${user.role.label}", fontSize = 13.sp)
                    }
                }
                Button(
                    onClick = { viewModel.logout() },
                    modifier = Modifier.fillMaxWidth().testTag("auth_logout_btn"),
                    colors = ButtonDefaults.buttonColors(containerColor = BrajPendingOrange)
                ) {
                    Text("Log out", fontWeight = FontWeight.Bold)
                }
            } else {
                LoginForm(viewModel)
                SignUpForm(viewModel)
            }
        }
    }
}

/** Login with a phone number or email and a role. */
@Composable
private fun LoginForm(viewModel: BrajvaasViewModel) {
    var phoneOrEmail by remember { mutableStateOf("") }
    var role by remember { mutableStateOf(UserRole.SEEKER) }

    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
    ) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Text("Log in", fontWeight = FontWeight.Bold, color = BrajEmeraldPrimary, fontSize = 16.sp)
            OutlinedTextField(
                value = phoneOrEmail,
                onValueChange = { phoneOrEmail = it },
                label = { Text("Phone or email") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth().testTag("login_input")
            )
            RoleChips(selected = role, tagPrefix = "login_role", onSelect = { role = it })
            Button(
                onClick = {
                    if (phoneOrEmail.isBlank()) {
                        viewModel.showNotification("Enter your phone number or email to log in.")
                    } else {
                        viewModel.login(phoneOrEmail.trim(), role)
                    }
                },
                modifier = Modifier.fillMaxWidth().testTag("login_btn"),
                colors = ButtonDefaults.buttonColors(containerColor = BrajEmeraldPrimary)
            ) {
                Text("Log in", fontWeight = FontWeight.Bold)
            }
        }
    }
}

/** Sign-up with name, phone, email, role and city; every field is required. */
@Composable
private fun SignUpForm(viewModel: BrajvaasViewModel) {
    var name by remember { mutableStateOf("") }
    var phone by remember { mutableStateOf("") }
    var email by remember { mutableStateOf("") }
    var city by remember { mutableStateOf("") }
    var role by remember { mutableStateOf(UserRole.SEEKER) }

    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
    ) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Text("Create an account", fontWeight = FontWeight.Bold, color = BrajEmeraldPrimary, fontSize = 16.sp)
            OutlinedTextField(
                value = name, onValueChange = { name = it }, label = { Text("Full name") }, singleLine = true,
                modifier = Modifier.fillMaxWidth().testTag("signup_name_input")
            )
            OutlinedTextField(
                value = phone, onValueChange = { phone = it }, label = { Text("Phone") }, singleLine = true,
                modifier = Modifier.fillMaxWidth().testTag("signup_phone_input")
            )
            OutlinedTextField(
                value = email, onValueChange = { email = it }, label = { Text("Email") }, singleLine = true,
                modifier = Modifier.fillMaxWidth().testTag("signup_email_input")
            )
            OutlinedTextField(
                value = city, onValueChange = { city = it }, label = { Text("City") }, singleLine = true,
                modifier = Modifier.fillMaxWidth().testTag("signup_city_input")
            )
            RoleChips(selected = role, tagPrefix = "signup_role", onSelect = { role = it })
            Button(
                onClick = {
                    if (name.isBlank() || phone.isBlank() || email.isBlank() || city.isBlank()) {
                        viewModel.showNotification("Fill in name, phone, email and city to sign up.")
                    } else {
                        viewModel.signUp(name.trim(), phone.trim(), email.trim(), role, city.trim())
                    }
                },
                modifier = Modifier.fillMaxWidth().testTag("signup_btn"),
                colors = ButtonDefaults.buttonColors(containerColor = BrajEmeraldPrimary)
            ) {
                Text("Sign up", fontWeight = FontWeight.Bold)
            }
        }
    }
}

/** One chip per role; tags are "<prefix>_<ROLE NAME>". */
@Composable
private fun RoleChips(selected: UserRole, tagPrefix: String, onSelect: (UserRole) -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text("Role", fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            UserRole.entries.forEach { r ->
                FilterChip(
                    selected = r == selected,
                    onClick = { onSelect(r) },
                    label = { Text(r.name.lowercase().replaceFirstChar { it.uppercase() }, fontSize = 12.sp) },
                    modifier = Modifier.testTag("${tagPrefix}_${r.name}")
                )
            }
        }
    }
}
