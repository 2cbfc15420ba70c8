/*
 * Lists what a deployment put where by passing the first three or four arguments unchanged to
 * DeploymentResultHelper. With four or more arguments it prints each member of the requested
 * deploy type as DATASET(MEMBER). Otherwise it prints one line per dataset: the dataset name
 * followed by its member names, separated by spaces.
 */
import com.ibm.urbancode.zos.deploy.common.DataSet;
import com.ibm.urbancode.zos.deploy.common.DeploymentResultHelper;
import com.ibm.urbancode.zos.deploy.common.Member;

public class ShowDeployed {
    public static void main(String[] args) throws Exception{
        // A fourth argument chooses the by-type listing, and any arguments past the fourth are
        // ignored.
        if(args.length > 3){
            for(Member member : DeploymentResultHelper.getMembersByDeployType(args[0], args[1], args[2], args[3])){
                System.out.println(member.getDataSetName() + "(" + member.getName() + ")");
            }
            return;
        }
        for(DataSet dataSet : DeploymentResultHelper.getDeployedDataSets(args[0], args[1], args[2])){
            StringBuilder line = new StringBuilder().append(dataSet.getName());
            for(Member member : dataSet.getMembers()){
                line.append(' ').append(member.getName());
            }
            System.out.println(line);
        }
    }
}
