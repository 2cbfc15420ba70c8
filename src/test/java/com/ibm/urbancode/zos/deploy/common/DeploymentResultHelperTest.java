/*
 * Checks DeploymentResultHelper against sample files under src/test/resources and against
 * directories built in a temporary folder. The tests pin down the order of datasets and members,
 * the dataset name each member carries, and filtering by deploy type. They also check that a
 * missing meta file, or a directory standing in its place, makes the helper throw
 * IllegalArgumentException with the path in the message.
 */
package com.ibm.urbancode.zos.deploy.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DeploymentResultHelperTest {
    /**
     * This is a relative path, so the tests must run with the project root as the working
     * directory.
     */
    private static final String SAMPLE = "src/test/resources";

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void deployedDataSetsTakeTargetNames() throws Exception{
        StringBuilder found = new StringBuilder();
        for(DataSet dataSet : DeploymentResultHelper.getDeployedDataSets(SAMPLE, "APP", "1.0")){
            found.append(dataSet.getName()).append(':');
            for(Member member : dataSet.getMembers()){
                found.append(' ').append(member.getDataSetName()).append('(').append(member.getName()).append(')');
            }
            found.append(';');
        }
        // Each member must carry the same dataset name as the dataset that holds it.
        assertEquals("PROD.LOAD: PROD.LOAD(PGM1) PROD.LOAD(PGM2);PROD.DBRM: PROD.DBRM(PGM1);", found.toString());
    }

    @Test
    public void membersByDeployTypeKeepOnlyThatType() throws Exception{
        StringBuilder found = new StringBuilder();
        for(Member member : DeploymentResultHelper.getMembersByDeployType(SAMPLE, "APP", "1.0", "LOAD")){
            found.append(member.getDataSetName()).append('(').append(member.getName()).append(") ");
        }
        // PGM1 appears only once here, even though the DBRM dataset also holds a PGM1, which shows
        // that members of other deploy types are dropped.
        assertEquals("PROD.LOAD(PGM1) PROD.LOAD(PGM2) ", found.toString());
    }

    @Test
    public void missingMetaFilesAreRejected() throws Exception{
        // Version 1.0 gets a copied manifest but no container mapper, so the mapper is the file
        // reported missing.
        File noMapper = temp.newFolder("deploy", "APP", "1.0");
        Files.copy(new File(SAMPLE, "deploy/APP/1.0/packageManifest.xml").toPath(), new File(noMapper, "packageManifest.xml").toPath());
        // Creates a directory named packageManifest.xml, so the path exists but is not a file, and
        // the helper must still report it as not found.
        temp.newFolder("deploy", "APP", "2.0", "packageManifest.xml");
        String tempBase = temp.getRoot().getPath();
        // Each case holds a base folder, a version and the file name expected in the message; the
        // sample folder has no version 9.9.
        String[][] cases = {{SAMPLE, "9.9", "packageManifest.xml"}, {tempBase, "1.0", "containerMapper.xml"}, {tempBase, "2.0", "packageManifest.xml"}};
        for(String[] c : cases){
            IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                    () -> DeploymentResultHelper.getDeployedDataSets(c[0], "APP", c[1]));
            // File.separator keeps the expected path suffix correct on every platform. The message
            // also serves as the failure text.
            assertTrue(e.getMessage(), e.getMessage().contains(c[1] + File.separator + c[2] + " not found"));
        }
    }
}
