/*
 * Holds a provider call's result rows in a list that is never null: it starts empty, and setting
 * null replaces it with a new empty list.
 */
package com.letv.core.leprovider.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows a provider call returned.
 */
public class EcoResultBean<T> {

    private List<T> mResultList = new ArrayList<>();

    public List<T> getResultList() {
        return mResultList;
    }

    public void setResultList(List<T> resultList) {
        mResultList = resultList == null ? new ArrayList<T>() : resultList;
    }
}
