package com.sysafen.anywher.event;

// 打印数量减一
public class PrintNumChangeEvent {

}
