package com.sysafen.anywher.event;

// 编辑分发
public class DispatchDocumentEvent {

}
