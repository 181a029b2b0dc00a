/*
 * Subclasses MainActivity without adding or overriding anything, so it behaves like MainActivity.
 */
package com.sysafen.anywher.offcial;

import com.sysafen.anywher.MainActivity;

public class DocumentActivity extends MainActivity {

}
