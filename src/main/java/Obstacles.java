/**
 * SpinFun() makes one obstacle preference per entry, obstacle0 to obstacle14.
 */
public class Obstacles {

	//the obstacle kinds; SpinFun() keeps a preference flag for each
	public static int [] types = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14};

}
