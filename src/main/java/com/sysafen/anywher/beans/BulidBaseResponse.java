/*
 * Holds a code and a list of pages, each page wrapping one result of type T together with its
 * paging numbers.
 */
package com.sysafen.anywher.beans;

import java.util.List;

public class BulidBaseResponse<T> {
    public String code;
    public List<DataWrap<T>> data;

    /**
     * Static nested class, so it can be created without an outer response, unlike
     * ApiListResponseBase.Data.
     */
    public static class DataWrap<T> {
        public int countPerPage;
        public T result;
        public int firstResult;
        public int pageNO;
        public int totalRows;
        public int totalPages;

        @Override
        public String toString() {
            return "DataWrap{"
                    + "countPerPage=" + countPerPage
                    + ", firstResult=" + firstResult
                    + ", pageNO=" + pageNO
                    + ", result=" + result
                    + ", totalPages=" + totalPages
                    + ", totalRows=" + totalRows
                    + '}';
        }
    }

    @Override
    public String toString() {
        // Labels its output ApiBaseResponse, so logs show that name for this type.
        return "ApiBaseResponse{" + "code='" + code + '\'' + ", data=" + data + '}';
    }
}
