/*
 * Loads the deploy metadata that a deployed component version keeps under the base path's deploy
 * folder, and reports what that version deployed, with data set names rewritten to their target
 * names. Both public methods follow the same path: they open the package manifest, hand it to the
 * parser for data sets or members, load the container mapper, close the manifest stream, and then
 * replace each source data set name with its mapped target. The path helper runs before any file
 * is opened and throws IllegalArgumentException when a metadata file is absent.
 */
package com.ibm.urbancode.zos.deploy.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.xml.stream.XMLStreamException;

public class DeploymentResultHelper {
    private static final String packageManifestFileName = "packageManifest.xml";
    /**
     * Folder inserted between the base path and the component folder when metadata paths are
     * built.
     */
    private static final String additionalFolder4BasePath = "deploy";
    private static final String containerMapperFileName = "containerMapper.xml";
    
    /**
     * Returns the parsed data sets after renaming each one, and each of its members, through the
     * container mapper, so members always carry the same name as their parent set.
     */
    public static Set<DataSet> getDeployedDataSets(String deployBasePath, String componentName, String versionName) throws IOException, XMLStreamException{
        Set<DataSet> deployedDatasets = null;
        InputStream packageManifestFileInputStream = null;
        Map<String, String> rulerMapper = null;
        try{
            packageManifestFileInputStream = new FileInputStream
                    (getDeployMetaFilePath(deployBasePath, componentName, versionName, packageManifestFileName));
            deployedDatasets = PackageManifestParser.parseDeployedDatasets(packageManifestFileInputStream);
            // The mapper is loaded while the manifest stream is still open; if it fails, the
            // finally block still closes the manifest before the exception propagates.
            rulerMapper = getDeployContainerMapper(deployBasePath, componentName, versionName);
        }catch(FileNotFoundException fileNotFoundException){
            throw fileNotFoundException;
        }finally{
            if(null != packageManifestFileInputStream){
                try{
                    packageManifestFileInputStream.close();
                }catch(IOException e){
                    throw e;
                }
            }
        }
        // change the ds name and the corresponding members' ds name property
        Iterator<DataSet> dsIterator = deployedDatasets.iterator();
        while(dsIterator.hasNext()){
            DataSet currentDeployedDataSet = dsIterator.next();
            // The mapper is keyed by the source name from the manifest; a name with no entry
            // yields null, and that null is what gets stored.
            String currentTargetDsName = rulerMapper.get(currentDeployedDataSet.getName());
            currentDeployedDataSet.setName(currentTargetDsName);
            Iterator<Member> memberIterator = currentDeployedDataSet.getMembers().iterator();
            while(memberIterator.hasNext()){
                Member member = memberIterator.next();
                member.setDataSetName(currentTargetDsName);
            }
        }
        
        return deployedDatasets;
    }
    
    /**
     * Filtering by deploy type happens in the parser; this method only rewrites each returned
     * member's data set name through the mapper.
     */
    public static Set<Member> getMembersByDeployType(String deployBasePath, String componentName, String versionName, String deployType) throws IOException, XMLStreamException{
        Set<Member> deployedMembers = null;
        InputStream packageManifestFileInputStream = null;
        Map<String, String> rulerMapper = null;
        try{
            packageManifestFileInputStream = new FileInputStream
                    (getDeployMetaFilePath(deployBasePath, componentName, versionName, packageManifestFileName));
            deployedMembers = PackageManifestParser.parseMembersByDeployType(packageManifestFileInputStream, deployType);
            rulerMapper = getDeployContainerMapper(deployBasePath, componentName, versionName);
        }catch(FileNotFoundException fileNotFoundException){
            throw fileNotFoundException;
        }finally{
            if(null != packageManifestFileInputStream){
                try{
                    packageManifestFileInputStream.close();
                }catch(IOException e){
                    throw e;
                }
            }
        }
        
        Iterator<Member> iterator = deployedMembers.iterator();
        while(iterator.hasNext()){
            Member currentMember = iterator.next();
            // Same lookup as for data sets: the member's current source name is replaced by its
            // mapped value, or by null if unmapped.
            currentMember.setDataSetName(rulerMapper.get(currentMember.getDataSetName()));
        }
        
        return deployedMembers;
    }
    
    private static Map<String, String> getDeployContainerMapper(String deployBasePath, String componentName, String versionName) throws IOException, XMLStreamException {
        InputStream containerMapperInputStream = null;
        // The stream is opened before the try, so a failure here leaves nothing to close; once
        // opened, finally closes it even when parsing throws.
        containerMapperInputStream = new FileInputStream
                (getDeployMetaFilePath(deployBasePath, componentName, versionName, containerMapperFileName));
        try{
            return ContainerMapperParser.parseDeployRulerMapper(containerMapperInputStream);
        }finally{
            containerMapperInputStream.close();
        }
    }
    
    private static String getDeployMetaFilePath(String deployBasePath, String componentName, String versionName, String fileName){
        // For example, base "/opt/ucd", component "APP", version "1.0" and the manifest name give
        // "/opt/ucd/deploy/APP/1.0/packageManifest.xml" with a "/" separator.
        String metaFilePath = deployBasePath + File.separator + additionalFolder4BasePath 
                + File.separator + componentName + File.separator + versionName + File.separator + fileName;
        File file = new File(metaFilePath);
        // Directories are rejected as well as missing paths, since only a regular file can be
        // parsed.
        if(!file.exists() || !file.isFile()){
            throw new IllegalArgumentException(metaFilePath + " not found, please make sure the version has been successfully deployed");
        }
        return metaFilePath;
    }
}
