/*
 * Streams a package-manifest XML document with StAX and turns it into datasets. Each container
 * element starts a dataset named by its name attribute, and each later resource element becomes a
 * member of the most recently selected container. Both public methods share one private pass,
 * which can filter containers by their deployType attribute. The by-type method then flattens the
 * selected datasets into one ordered member set.
 */
package com.ibm.urbancode.zos.deploy.common;

import java.io.InputStream;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class PackageManifestParser {

    /**
     * Reads each container as a dataset, with each resource in it as a member; leaves the stream open.
     */
    public static Set<DataSet> parseDeployedDatasets(InputStream inputStream) throws XMLStreamException{
        return parseDatasets(inputStream, null);
    }

    /**
     * Same, but returns only the members of containers of the given deployType.
     */
    public static Set<Member> parseMembersByDeployType(InputStream inputStream, String deployType) throws XMLStreamException{
        // LinkedHashSet keeps manifest order. Because Member uses identity equality, members with
        // the same names are all kept.
        Set<Member> members = new LinkedHashSet<Member>();
        for(DataSet dataSet : parseDatasets(inputStream, deployType)){
            members.addAll(dataSet.getMembers());
        }
        return members;
    }

    // A null deploy type takes every container.
    private static Set<DataSet> parseDatasets(InputStream inputStream, String deployType) throws XMLStreamException{
        Set<DataSet> dataSets = new LinkedHashSet<DataSet>();
        XMLStreamReader reader = XMLInputFactory.newInstance().createXMLStreamReader(inputStream);
        try{
            DataSet current = null;
            while(reader.hasNext()){
                if(XMLStreamConstants.START_ELEMENT != reader.next()){
                    continue;
                }
                if("container".equals(reader.getLocalName())){
                    // Clearing current first stops resources under a container of another type
                    // from joining the previous matching dataset.
                    current = null;
                    if(null == deployType || deployType.equals(reader.getAttributeValue(null, "deployType"))){
                        current = new DataSet(reader.getAttributeValue(null, "name"));
                        dataSets.add(current);
                    }
                }else if("resource".equals(reader.getLocalName()) && null != current){
                    current.getMembers().add(new Member(reader.getAttributeValue(null, "name"), current.getName()));
                }
            }
        }finally{
            reader.close();
        }
        return dataSets;
    }
}
