//the state of a game; SpinFun only makes one, the spin state lives in SpinFun's fields
public class GameState {
}
