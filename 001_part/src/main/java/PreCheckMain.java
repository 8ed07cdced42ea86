/**
 * Command-line entry that passes its arguments straight to PreCheck.preCheck.
 */
public class PreCheckMain {
 public static void main(String args[]) throws Exception
	 {
 		 new PreCheck().preCheck(args);
	 }

}
