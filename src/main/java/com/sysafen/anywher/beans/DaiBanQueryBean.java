/*
 * Maps a list reply of pending items, with success and total at the top and each item as an entry
 * in rows. Rows binds upper-case JSON keys to its fields through Gson's SerializedName, while
 * javaClass, state, reminTime and status bind by their own names. Both classes are Serializable.
 */
package com.sysafen.anywher.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DaiBanQueryBean implements Serializable{
    public boolean success;
    public int total;
    public List<Rows> rows;

    @Override
    public String toString() {
        return "DaiBanQueryBean{" +
                "success=" + success +
                ", total=" + total +
                ", rows=" + rows +
                '}';
    }

    public static class Rows implements Serializable {
        @SerializedName("SUBJECT")
        public String subject;
        @SerializedName("WORD_NUMBER")
        public Object word_number;
        @SerializedName("ACT_DEF_NAME")
        public String act_def_name;
        @SerializedName("ACT_WARN_TIME")
        public Object act_warn_time;
        @SerializedName("ORGAN_ID")
        public String organ_id;
        public String javaClass;
        @SerializedName("PROC_CREATE_TIME")
        public String proc_create_time;
        @SerializedName("PROCESS_ID")
        public String process_id;
        /**
         * Integer rather than int, so an absent state stays null instead of 0.
         */
        public Integer state;
        @SerializedName("FORM_ID")
        public String form_id;
        @SerializedName("PROC_DEF_NAME")
        public String proc_def_name;
        @SerializedName("AFFAIR")
        public Object affair;
        @SerializedName("DATA_ID")
        public String data_id;
        /**
         * The key spelling ASSINGMENT_ID must match the reply exactly; changing it here stops the
         * field from binding.
         */
        @SerializedName("ASSINGMENT_ID")
        public String assingment_id;
        public String reminTime;
        @SerializedName("CREATE_TIME")
        public String create_time;
        @SerializedName("ACT_LIMIT_TIME")
        public Object act_limit_time;
        @SerializedName("DO_SERI_NO")
        public Object do_seri_no;
        public String status;
        @SerializedName("PROCESS_TYPE")
        public String process_type;
        @SerializedName("ACTIVITY_ID")
        public String activity_id;
        @SerializedName("EDOC_BASE_ID")
        public String edoc_base_id;
        @SerializedName("PRE_ORGAN_NAMES")
        public Object pre_organ_names;
        @SerializedName("PRE_ACT_DEF_NAMES")
        public Object pre_act_def_names;
    }
}
