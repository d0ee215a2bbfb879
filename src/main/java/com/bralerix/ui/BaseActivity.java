package com.bralerix.ui;

import androidx.appcompat.app.AppCompatActivity;

/** Activity that names its page for the page events of its fragments. */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract String getPageName();
}
