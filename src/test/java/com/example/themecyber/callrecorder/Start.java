package com.example.themecyber.callrecorder;

import android.support.v7.app.AppCompatActivity;

import com.example.themecyber.callrecorder.activity.HomeActvity;

import org.junit.Test;


import standin.DriveServer;

/**
 * Starts the app in Robolectric as a user would, from the launcher, with the host's part done:
 * mvn -q test -Dtest=Start. Prints the screen and title that the user lands on.
 */
public class Start extends AppTest {

    @Test
    public void start() throws Exception {
        contacts.addContact("Alice", "5551234");
        contacts.addContact("Bob", "5556789");
        long now = System.currentTimeMillis();
        recording("incoming", "5551234Record_1.amr", now - 86_400_000L, 65_000);
        recording("outgoing", "5550000Record_2.amr", now, 5_000);
        DriveServer drive = new DriveServer();
        System.setProperty("callrecorder.drive.url", drive.url());

        launch(-1);
        idleFor(3000);
        AppCompatActivity landed = next(HomeActvity.class);
        System.out.println("Landed on " + landed.getClass().getSimpleName() + ": " + landed.getSupportActionBar().getTitle());
        drive.stop();
    }
}
