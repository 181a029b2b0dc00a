/*
 * Declares DocumentHandledActivity as a MainActivity subclass with no added behaviour.
 */
package com.sysafen.anywher.offcial;

import com.sysafen.anywher.MainActivity;

public class DocumentHandledActivity extends MainActivity {

}
