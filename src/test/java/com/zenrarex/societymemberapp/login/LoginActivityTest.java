package com.zenrarex.societymemberapp.login;

import com.zenrarex.societymemberapp.AppTest;
import com.zenrarex.societymemberapp.R;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends AppTest {

    @Test
    public void launcherShowsTheLoginForm() {
        LoginActivity login = launch();
        assertTrue(login.findViewById(R.id.txtMobile).isShown());
        assertTrue(login.findViewById(R.id.txtPassword).isShown());
        assertTrue(login.findViewById(R.id.btn_login).isShown());
    }
}
