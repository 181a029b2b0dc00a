package com.sysafen.anywher.event;

// 起草签收
public class CommitReviewEvent {

}
