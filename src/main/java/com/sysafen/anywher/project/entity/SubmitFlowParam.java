/*
 * Request body for submitting a flow step. Every field except id starts non-null, and businessType
 * defaults to CQJY, which toString does not print.
 */
package com.sysafen.anywher.project.entity;

public class SubmitFlowParam {

    public String id;

    public String opinions="";

    public String files="";

    public String userId="";

    public String businessType="CQJY";

    public String stepId="";

    @Override
    public String toString() {
        return "SubmitFlowParam{" +
                "id='" + id + '\'' +
                ", opinions='" + opinions + '\'' +
                ", files='" + files + '\'' +
                ", userId='" + userId + '\'' +
                ", stepId='" + stepId + '\'' +
                '}';
    }
}
