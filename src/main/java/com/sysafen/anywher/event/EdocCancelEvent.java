package com.sysafen.anywher.event;

// edoc各页面取消会返回重新加载
public class EdocCancelEvent {

}
