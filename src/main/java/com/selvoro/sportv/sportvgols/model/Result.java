/*
 * Generic paged list of BaseItem subtypes; hasNextPage is true exactly when next is non-null.
 */
package com.selvoro.sportv.sportvgols.model;

import java.io.Serializable;
import java.util.List;

public class Result<T extends BaseItem> implements Serializable {

    public String next;

    public String previous;

    public int count;

    public List<T> results;

    public boolean hasNextPage(){
        return next != null;
    }
}
