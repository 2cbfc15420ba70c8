/*
 * Pairs a dataset name with a mutable list of its members, which parsers fill directly.
 */
package com.ibm.urbancode.zos.deploy.common;

import java.util.ArrayList;
import java.util.List;

public class DataSet {
    private String name;
    private final List<Member> members = new ArrayList<Member>();

    public DataSet(String name){
        this.name = name;
    }

    public String getName(){
        return name;
    }

    public void setName(String name){
        this.name = name;
    }

    /**
     * Returns the live list, so anything a caller adds becomes part of this dataset.
     */
    public List<Member> getMembers(){
        return members;
    }
}
