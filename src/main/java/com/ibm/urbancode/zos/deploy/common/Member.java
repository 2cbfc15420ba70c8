/*
 * Pairs a fixed member name with a reassignable dataset name. It keeps Object's identity equality,
 * so equal names never merge in sets.
 */
package com.ibm.urbancode.zos.deploy.common;

public class Member {
    private final String name;
    private String dataSetName;

    public Member(String name, String dataSetName){
        this.name = name;
        this.dataSetName = dataSetName;
    }

    public String getName(){
        return name;
    }

    public String getDataSetName(){
        return dataSetName;
    }

    public void setDataSetName(String dataSetName){
        this.dataSetName = dataSetName;
    }
}
