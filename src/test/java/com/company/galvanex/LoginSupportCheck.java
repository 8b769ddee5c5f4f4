package com.company.galvanex;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginSupportCheck extends AppTestSupport {
    @Test
    public void logsIn() {
        GalvaNexHomeActivity home = logIn("tipster", "secret");
        assertEquals("1", GalvaNexApplication.session.connection.getUserId());
        System.out.println("home: " + home);
    }
}
