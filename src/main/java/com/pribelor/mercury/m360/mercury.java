package com.pribelor.mercury.m360;

import android.app.Activity;

/** The game's activity that login opens; the game itself (engine, its view, native code) is not part of this project. */
public class mercury extends Activity {
}
