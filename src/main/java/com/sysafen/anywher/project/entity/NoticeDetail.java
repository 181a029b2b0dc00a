/*
 * Parses a notice detail reply: a success flag, a message and an expand block. The expand block
 * holds the notice content, the selectable next users, the full flow history, and the forward and
 * backward step options. Every nested type is Serializable, so the whole tree can travel in an
 * Intent extra, and each type has a toString for logging.
 */
package com.sysafen.anywher.project.entity;

import java.io.Serializable;
import java.util.List;

public class NoticeDetail implements Serializable {

    /**
     * Primitive boolean, so a missing key reads as false.
     */
    public boolean success;
    public Expand expand;
    public String msg;

    /**
     * Any of these lists is null when the reply leaves it out, so callers must check before
     * iterating.
     */
    public static class Expand implements Serializable {

        public Data data;
        public List<NextUsers> nextUsers;
        public List<AllFlows> allFlows;
        public List<NextFlows> nextFlows;
        public List<BackFlows> backFlows;

        /**
         * Leaves out nextFlows and backFlows, so logged output does not show the step options.
         */
        @Override
        public String toString() {
            return "Expand{" +
                    "data=" + data +
                    ", nextUsers=" + nextUsers +
                    ", allFlows=" + allFlows +
                    '}';
        }
    }

    /**
     * Holds only the notice body as text.
     */
    public static class Data implements Serializable {

        public String content;

        @Override
        public String toString() {
            return "Data{" +
                    "content='" + content + '\'' +
                    '}';
        }
    }

    /**
     * A named entry with an id and a list of child entries, forming a two-level tree with Children
     * below it.
     */
    public static class NextUsers implements Serializable {

        public List<Children> children;
        public String id;
        public String name;

        @Override
        public String toString() {
            return "NextUsers{" +
                    "children=" + children +
                    ", id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }
    }

    /**
     * Leaf of that tree. children is typed Object, so any shape, including null, is accepted, and
     * toString omits departmentName.
     */
    public static class Children implements Serializable {

        public Object children;
        public String id;
        public String name;
        public String departmentName;

        @Override
        public String toString() {
            return "Children{" +
                    "children=" + children +
                    ", id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }
    }

    /**
     * One history record of the flow. handleResult and state are boxed, so null marks a missing
     * value rather than false or 0. Dates stay as raw strings.
     */
    public static class AllFlows implements Serializable {

        /**
         * Typed Object, so whatever JSON type the reply sends for it is accepted.
         */
        public Object businessId;
        public String classify;
        public String createBy;
        public String createTime;
        public String files;
        public String flowId;
        public String handleDate;

        public Boolean handleResult;
        public String handleUserId;
        public String handleUserName;
        public String id;
        public String opinions;
        public Integer state;
        public String stepId;
        public String stepName;
        public String taskId;
        public String type;
        public String updateTime;


        @Override
        public String toString() {
            return "AllFlows{" +
                    "businessId=" + businessId +
                    ", classify='" + classify + '\'' +
                    ", createBy='" + createBy + '\'' +
                    ", createTime='" + createTime + '\'' +
                    ", files='" + files + '\'' +
                    ", flowId='" + flowId + '\'' +
                    ", handleDate='" + handleDate + '\'' +
                    ", handleResult=" + handleResult +
                    ", handleUserId='" + handleUserId + '\'' +
                    ", handleUserName='" + handleUserName + '\'' +
                    ", id='" + id + '\'' +
                    ", opinions='" + opinions + '\'' +
                    ", state=" + state +
                    ", stepId='" + stepId + '\'' +
                    ", stepName='" + stepName + '\'' +
                    ", taskId='" + taskId + '\'' +
                    ", type='" + type + '\'' +
                    ", updateTime='" + updateTime + '\'' +
                    '}';
        }
    }

    /**
     * Step option naming a current step and a next step, each by id, code and name.
     */
    public static class NextFlows implements Serializable {

        public String id;
        public String nextStepCode;
        public String nextStepId;
        public String nextStepName;
        public String stepCode;
        public String stepId;
        public String stepName;
        public String type;

        @Override
        public String toString() {
            return "NextFlows{" +
                    "id='" + id + '\'' +
                    ", nextStepCode='" + nextStepCode + '\'' +
                    ", nextStepId='" + nextStepId + '\'' +
                    ", nextStepName='" + nextStepName + '\'' +
                    ", stepCode='" + stepCode + '\'' +
                    ", stepId='" + stepId + '\'' +
                    ", stepName='" + stepName + '\'' +
                    ", type='" + type + '\'' +
                    '}';
        }
    }

    /**
     * Same fields as NextFlows but a separate type, so the forward and backward lists stay
     * distinct when parsed or passed around.
     */
    public static class BackFlows implements Serializable {

        public String id;
        public String nextStepCode;
        public String nextStepId;
        public String nextStepName;
        public String stepCode;
        public String stepId;
        public String stepName;
        public String type;

        @Override
        public String toString() {
            return "BackFlows{" +
                    "id='" + id + '\'' +
                    ", nextStepCode='" + nextStepCode + '\'' +
                    ", nextStepId='" + nextStepId + '\'' +
                    ", nextStepName='" + nextStepName + '\'' +
                    ", stepCode='" + stepCode + '\'' +
                    ", stepId='" + stepId + '\'' +
                    ", stepName='" + stepName + '\'' +
                    ", type='" + type + '\'' +
                    '}';
        }
    }


    /**
     * Omits msg, so a failure message does not show up in this output.
     */
    @Override
    public String toString() {
        return "NoticeDetail{" +
                "expand=" + expand +
                ", success=" + success +
                '}';
    }
}
