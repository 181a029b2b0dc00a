/*
 * Serializable holder for an approval reply: a list of candidate users, each with a key, code and
 * name, plus a last-step flag. Both toString methods print every field for logging.
 */
package com.sysafen.anywher.project.entity;

import java.io.Serializable;
import java.util.List;

public class ApprovalUsers implements Serializable{

    public List<UserList> userList;
    /**
     * The detail screen compares this with the exact string "Y" only to pick its commit button
     * label.
     */
    public String lastStep;

    @Override
    public String toString() {
        return "ApprovalUsers{" +
                "lastStep='" + lastStep + "'" +
                ", userList=" + userList +
                '}';
    }

    public static class UserList implements Serializable{
        public String cakey;
        public String usercode;
        public String username;

        @Override
        public String toString() {
            return "UserList{" +
                    "cakey='" + cakey + "'" +
                    ", usercode='" + usercode + "'" +
                    ", username='" + username + "'" +
                    '}';
        }
    }
}
