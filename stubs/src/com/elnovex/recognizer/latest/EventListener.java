/*
 * Stand-in for the pen device's handwriting recognizer (its engine and service are not available here): told when a request completes or is cancelled.
 */
package com.elnovex.recognizer.latest;

public interface EventListener {

    void onCancel(int taskId);

    void onComplete(int taskId, Result result);
}
