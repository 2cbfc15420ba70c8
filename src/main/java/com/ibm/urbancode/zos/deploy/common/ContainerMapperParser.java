/*
 * Uses a StAX pull parser to read a container-mapper XML document, collecting the name and target
 * attributes of every container element at any depth.
 */
package com.ibm.urbancode.zos.deploy.common;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class ContainerMapperParser {

    /**
     * Maps each container's name to its target; leaves the stream open.
     */
    public static Map<String, String> parseDeployRulerMapper(InputStream inputStream) throws XMLStreamException{
        Map<String, String> mapper = new HashMap<String, String>();
        XMLStreamReader reader = XMLInputFactory.newInstance().createXMLStreamReader(inputStream);
        try{
            while(reader.hasNext()){
                if(XMLStreamConstants.START_ELEMENT == reader.next() && "container".equals(reader.getLocalName())){
                    // A container that repeats an earlier name overwrites that name's target. A
                    // missing attribute comes back as null, and HashMap accepts null as a key or a
                    // value.
                    mapper.put(reader.getAttributeValue(null, "name"), reader.getAttributeValue(null, "target"));
                }
            }
        }finally{
            // The finally block closes the reader even when parsing throws.
            reader.close();
        }
        return mapper;
    }
}
