/*
 * Builds a three-tab contacts screen on TabActivity's TabHost, with each tab hosting its own
 * activity (device contacts, app contacts, groups) opened with the home-screen origin extra, and
 * shows a short toast as each tab spec is prepared.
 */
package com.lannobex.msg.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.Toast;

import com.lannobex.msg.R;

public class TabActivityforAllContacts extends TabActivity {
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_contacts);
         
        TabHost tabHost = getTabHost();
         
        // The tag identifies the tab inside the TabHost, while the indicator text is what the user
        // sees; here they differ ("Mobile Contacts" versus "Mobile Contact").
        TabHost.TabSpec Mobile = tabHost.newTabSpec("Mobile Contacts");
        // setting Title and Icon for the Tab
        Mobile.setIndicator("Mobile Contact", getResources().getDrawable(R.drawable.ic_contacts_newdark));
        // Each tab shows its contacts screen, opened as from the home screen.
        Mobile.setContent(new Intent(this, ContactListScreen.class).putExtra(HomeScreen.KEY_COMING_FROM, "Home"));
		Toast.makeText(this, "MobileContacts", 5).show();
        
        
      
        TabHost.TabSpec APPcon = tabHost.newTabSpec("APP Contacts");        
        APPcon.setIndicator("APP Contacts", getResources().getDrawable(R.drawable.ic_app_phonebook_newdark));
        // Gets the same origin extra as the other tabs, so ApplicationContactScreen also receives
        // "Home".
        APPcon.setContent(new Intent(this, ApplicationContactScreen.class).putExtra(HomeScreen.KEY_COMING_FROM, "Home"));
		Toast.makeText(this, "AppContacts", 5).show();
        
        
        TabHost.TabSpec Group = tabHost.newTabSpec("Group");        
        Group.setIndicator("Group", getResources().getDrawable(R.drawable.ic_groups_newdark));
        Group.setContent(new Intent(this, ListAllGroupsScreen.class).putExtra(HomeScreen.KEY_COMING_FROM, "Home"));
		Toast.makeText(this, "Group", 5).show();
 
        
        // Adding all TabSpec to TabHost
        tabHost.addTab(Mobile);
        tabHost.addTab(APPcon);
        tabHost.addTab(Group);
    }
}
