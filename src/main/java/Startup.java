public class Startup {

	//the tables the other classes read, ready before anything else runs
	public static void init(){
		MathUtil.width = SpinFun.screenWidth;
		MathUtil.height = SpinFun.screenHeight;
		MathUtil.sinTable = new int [360];
		for (int i = 0; i < 360; i++){
			// Rounded to whole 256ths: sin 30 is 128, sin 90 is 256.
			MathUtil.sinTable [i] = (int) Math.floor(Math.sin(Math.toRadians(i)) * 256 + 0.5);
		}
	}

}
