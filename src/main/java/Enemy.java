/**
 * Runs one opponent in a turn-based fighting loop: each call to showEnemy first updates the
 * enemy's behaviour through enemyContrl, then draws the sprites for the current Enemy_state and
 * Frame, then draws any pending attack warning. Enemy_state 0 is the idle loop. From there,
 * enemyContrl counts ticks, shows a warning through setTishi and then switches to one of the
 * attack states listed in fire. checkbehit moves the idle enemy into a reaction state when the
 * player's state and frame count line up, and it rolls the random numbers that decide between
 * reactions. Every non-idle state goes back to 0 when nextFrame wraps its frame counter. SleepTime
 * and nextFrame both hold still while Game.PauseScreen is positive, Game.GameState is 7 or
 * Actor.PlayerState is 14, which is how HurtHP's pause freezes the animation.
 */
public class Enemy {

    /**
     * Index of the current animation frame inside Enemy_state. nextFrame advances it and wraps it
     * back to 0. enemyContrl and checkbehit also reset it to 0 whenever they start a new state, so
     * each attack or reaction begins at its first frame.
     */
    int Frame = 0;
    /**
     * 0 means idle. The values 1, 2, 11, 12 and 13 are attacks copied from NowFireType. checkbehit
     * sets 3 to 10 and 14 to 16 as reactions to the player. Any value without a case in showEnemy
     * would draw nothing and never go back to idle.
     */
    int Enemy_state = 0;
    /**
     * Counts idle ticks toward the next attack. It is reset to 0 only when an attack actually
     * starts.
     */
    int FireCount = 0;
    /**
     * Holds the tutorial step whose attack was last scheduled. It starts at -1 until the first
     * guided attack.
     */
    int attackcount = -1;

    /**
     * The order inside a tick matters. Control runs first, so a state change made by enemyContrl
     * or checkbehit is drawn in the same call. The warning is drawn after the enemy sprites.
     */
    public void showEnemy() {

        // In GameState 12 only the control step is skipped. The drawing cases still call SleepTime
        // and nextFrame, so animations keep running and still return to idle.
        if (Game.GameState != 12) {
            enemyContrl();
        }

        switch (Enemy_state) {
            case 0:

                // Frame 0 of the idle loop reuses the base pose that most other states also draw.
                // Frames 1 to 3 use their own sprite block.
                if (Frame == 0) {

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 20 - 1, false);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 20, true);

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 38 - 1, false);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 38, true);

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 18, false);

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 21, false);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 22, true);

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 23, false);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 24, true);

                } else if (Frame == 1 || Frame == 2 || Frame == 3) {

                    // Each idle frame's sprites sit 9 indices after the previous frame's. For
                    // example, Frame 2 gives 96 + 9 = 105 for this first draw.
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 96 + (Frame - 1) * 9, false);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 97 + (Frame - 1) * 9, true);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 103 - 1 + (Frame - 1) * 9, false);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 103 + (Frame - 1) * 9, true);


                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 95 + (Frame - 1) * 9, false);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 98 + (Frame - 1) * 9, false);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 99 + (Frame - 1) * 9, true);


                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 100 + (Frame - 1) * 9, false);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 101 + (Frame - 1) * 9, true);

                }
                // SleepTime(1) returns true on every unblocked call. nextFrame(4) then cycles
                // Frame through 0 to 3. Its return value is ignored, so the idle state never ends
                // on its own and only enemyContrl or checkbehit can leave it.
                if (SleepTime(1)) {
                    nextFrame(4);
                }

                break;
            // This is attack type 1. The damage itself is dealt in enemyContrl while Frame is 2.
            // This branch only draws the sprites.
            case 1:

                Game.showPic(Game.PIC_enemy[Game.SelectMode], 20 - 1, false);
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 20, true);

                Game.showPic(Game.PIC_enemy[Game.SelectMode], 38 - 1, false);
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 38, true);

                Game.showPic(Game.PIC_enemy[Game.SelectMode], 18, false);

                Game.showPic(Game.PIC_enemy[Game.SelectMode], 22, true);

                Game.showPic(Game.PIC_enemy[Game.SelectMode], 23, false);
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 24, true);

                // Picks one sprite per frame. Frame 1 gives 26 and Frame 2 gives 27.
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 26 + Frame - 1, false);

                // SleepTime(2) lets the frame advance only on every second counted call, and
                // nextFrame(3) runs Frame through 0, 1 and 2 before returning to idle. That is
                // about six counted calls in total. timeCount carries over from the previous
                // state, so the first step can come after a single call.
                if (SleepTime(2)) {
                    if (nextFrame(3)) {
                        Enemy_state = 0;
                    }
                }

                break;
            // This is attack type 2. It is built the same way as type 1 but with a different
            // overlay sprite.
            case 2:

                Game.showPic(Game.PIC_enemy[Game.SelectMode], 20 - 1, false);
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 20, true);

                Game.showPic(Game.PIC_enemy[Game.SelectMode], 38 - 1, false);
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 38, true);

                Game.showPic(Game.PIC_enemy[Game.SelectMode], 18, false);

                Game.showPic(Game.PIC_enemy[Game.SelectMode], 21, false);
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 23, false);
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 24, true);

                // Frame 0 gives 28, Frame 1 gives 29 and Frame 2 gives 30.
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 29 + Frame - 1, true);

                if (SleepTime(2)) {
                    if (nextFrame(3)) {
                        Enemy_state = 0;
                    }
                }

                break;
            // checkbehit enters this state after HurtHP(2) when player state 2 lands without being
            // dodged or blocked.
            case 3:

                Game.showPic(Game.PIC_enemy[Game.SelectMode], 40 - 1, false);
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 40, true);


                Game.showPic(Game.PIC_enemy[Game.SelectMode], 38 - 1, false);
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 38, true);

                Game.showPic(Game.PIC_enemy[Game.SelectMode], 32, true);

                Game.showPic(Game.PIC_enemy[Game.SelectMode], 42 - 1, false);
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 42, true);

                Game.showPic(Game.PIC_enemy[Game.SelectMode], 23, false);
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 24, true);


                // The per-frame sprite is 35 on Frame 0 and 36 on Frame 1.
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 36 + Frame - 1, false);


                // The flash sprite is drawn only on the first frame of the reaction.
                if (Frame == 0) {
                    Game.showPic(Game.PIC_flash, 123, true);
                }

                // There is no SleepTime gate here, so the reaction lasts two unblocked calls:
                // Frame goes 0, then 1, then wraps and returns to idle.
                if (nextFrame(2)) {
                    Enemy_state = 0;
                }

                break;
            // This is the reaction when player state 1 lands without being dodged or blocked. It
            // is entered after HurtHP(2).
            case 4:
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 44 - 1, false);
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 44, true);


                Game.showPic(Game.PIC_enemy[Game.SelectMode], 38 - 1, false);
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 38, true);
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 32 - 1, false);

                Game.showPic(Game.PIC_enemy[Game.SelectMode], 46 - 1, false);
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 46, true);

                Game.showPic(Game.PIC_enemy[Game.SelectMode], 23, false);
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 24, true);


                // Frame 0 gives 33 and Frame 1 gives 34.
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 33 + Frame, true);

                if (Frame == 0) {
                    Game.showPic(Game.PIC_flash, 122, false);
                }

                if (nextFrame(2)) {
                    Enemy_state = 0;
                }


                break;
            // This is the dodge answer to player state 1. checkbehit enters it without calling
            // HurtHP, so no damage is dealt.
            case 5:

                // Each frame's sprite set is 8 indices past the previous one. For example, Frame 2
                // draws 64 and 65 here.
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 49 - 1 + Frame * 8, false);
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 49 + Frame * 8, true);

                Game.showPic(Game.PIC_enemy[Game.SelectMode], 54 - 1 + Frame * 8, false);
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 54 + Frame * 8, true);

                Game.showPic(Game.PIC_enemy[Game.SelectMode], 47 + Frame * 8, false);

                Game.showPic(Game.PIC_enemy[Game.SelectMode], 51 - 1 + Frame * 8, false);
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 51 + Frame * 8, true);

                Game.showPic(Game.PIC_enemy[Game.SelectMode], 53 - 1 + Frame * 8, false);



                // Three frames at one per unblocked call, then back to idle.
                if (nextFrame(3)) {
                    Enemy_state = 0;
                }

                break;

            // This is the dodge answer to player state 2, again without any HurtHP call.
            case 6:

                Game.showPic(Game.PIC_enemy[Game.SelectMode], 73 - 1 + Frame * 8, false);
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 73 + Frame * 8, true);

                Game.showPic(Game.PIC_enemy[Game.SelectMode], 78 - 1 + Frame * 8, false);
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 78 + Frame * 8, true);

                Game.showPic(Game.PIC_enemy[Game.SelectMode], 71 + Frame * 8, false);

                Game.showPic(Game.PIC_enemy[Game.SelectMode], 75 - 1 + Frame * 8, false);
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 75 + Frame * 8, true);
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 76 + Frame * 8, true);



                if (nextFrame(3)) {
                    Enemy_state = 0;
                }

                break;

            // This is the block answer to player state 1 or 2. checkbehit calls HurtHP(1) when it
            // enters this state.
            case 7:

                Game.showPic(Game.PIC_enemy[Game.SelectMode], 20 - 1, false);
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 20, true);

                Game.showPic(Game.PIC_enemy[Game.SelectMode], 38 - 1, false);
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 38, true);

                Game.showPic(Game.PIC_enemy[Game.SelectMode], 125 - 1, false);

                Game.showPic(Game.PIC_enemy[Game.SelectMode], 23, false);
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 24, true);

                // Two sprites per frame, stepping by 2. Frame 1 draws 127 and 128.
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 125 + Frame * 2, false);
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 126 + Frame * 2, true);

                if (nextFrame(3)) {
                    Enemy_state = 0;
                }

                break;
            // This is the block answer to player state 12, entered with HurtHP(1).
            case 8:

                Game.showPic(Game.PIC_enemy[Game.SelectMode], 20 - 1, false);
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 20, true);

                Game.showPic(Game.PIC_enemy[Game.SelectMode], 38 - 1, false);
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 38, true);

                Game.showPic(Game.PIC_enemy[Game.SelectMode], 132 - 1 + Frame * 3, false);

                Game.showPic(Game.PIC_enemy[Game.SelectMode], 23, false);
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 24, true);

                // Each frame's sprites step by 3. Frame 2 draws 138 and 139.
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 132 + Frame * 3, false);
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 133 + Frame * 3, false);

                if (nextFrame(3)) {
                    Enemy_state = 0;
                }

                break;
            // This is the block answer to player state 11, entered with HurtHP(1).
            case 9:

                Game.showPic(Game.PIC_enemy[Game.SelectMode], 20 - 1, false);
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 20, true);

                Game.showPic(Game.PIC_enemy[Game.SelectMode], 38 - 1, false);
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 38, true);

                Game.showPic(Game.PIC_enemy[Game.SelectMode], 131 + Frame * 3, false);

                Game.showPic(Game.PIC_enemy[Game.SelectMode], 23, false);
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 24, true);

                Game.showPic(Game.PIC_enemy[Game.SelectMode], 140 + Frame * 2, true);
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 141 + Frame * 2, true);


                if (nextFrame(3)) {
                    Enemy_state = 0;
                }

                break;
            // This is the block answer to player state 13, entered with HurtHP(1).
            case 10:

                Game.showPic(Game.PIC_enemy[Game.SelectMode], 20 - 1, false);
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 20, true);

                Game.showPic(Game.PIC_enemy[Game.SelectMode], 38 - 1, false);
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 38, true);

                Game.showPic(Game.PIC_enemy[Game.SelectMode], 146 + Frame * 3, false);

                Game.showPic(Game.PIC_enemy[Game.SelectMode], 23, false);
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 24, true);

                Game.showPic(Game.PIC_enemy[Game.SelectMode], 147 + Frame * 3, false);
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 148 + Frame * 3, true);

                if (nextFrame(3)) {
                    Enemy_state = 0;
                }

                break;
            // This is attack type 11. It has four hand-listed frames, and enemyContrl deals the
            // damage while Frame is 2.
            case 11:

                if (Frame == 0) {

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 163 - 1, false);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 163, true);

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 164, false);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 165, true);

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 166, false);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 167, true);

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 161, false);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 155, false);

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 168, true);

                } else if (Frame == 1) {
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 169, false);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 170, true);

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 172 - 1, false);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 172, true);

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 174 - 1, false);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 174, true);

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 175, false);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 156, false);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 157, false);

                } else if (Frame == 2) {

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 177 - 1, false);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 177, true);

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 179 - 1, false);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 179, true);

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 181 - 1, false);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 181, true);

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 175, false);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 160, false);

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 158, false);

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 159, false);

                } else if (Frame == 3) {
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 183 - 1, false);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 183, true);

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 185 - 1, false);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 185, true);

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 187 - 1, false);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 187, true);

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 175, false);

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 189, false);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 188, false);

                }


                // Four frames at one per unblocked call. The fourth step wraps Frame to 0 and
                // returns to idle.
                if (SleepTime(1)) {
                    if (nextFrame(4)) {
                        Enemy_state = 0;
                    }
                }
                break;
            // This is attack type 12. It is timed the same way as type 11, with four frames and
            // damage at Frame 2.
            case 12:

                if (Frame == 0) {

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 192 - 1, false);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 192, true);


                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 194 - 1, false);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 194, true);

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 195, false);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 196, true);

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 190, false);

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 198, true);

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 197, false);


                } else if (Frame == 1) {

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 200 - 1, false);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 200, true);

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 202 - 1, false);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 202, true);

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 204 - 1, false);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 204, true);

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 206 - 1, false);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 206, true);

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 207, true);


                } else if (Frame == 2) {

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 210 - 1, false);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 210, true);

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 212 - 1, false);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 212, true);

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 214 - 1, false);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 214, true);

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 208, false);

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 217, true);

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 215, true);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 216, true);

                } else if (Frame == 3) {
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 219 - 1, false);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 219, true);

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 221 - 1, false);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 221, true);

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 223 - 1, false);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 223, true);

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 217, true);

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 225, false);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 224, true);
                }

                if (SleepTime(1)) {
                    if (nextFrame(4)) {
                        Enemy_state = 0;
                    }
                }
                break;
            // This is attack type 13, the only attack with five frames. enemyContrl deals its
            // damage at Frame 3, not Frame 2.
            case 13:

                if (Frame == 0) {
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 235 - 1, false);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 235, true);

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 237 - 1, false);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 237, true);

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 239 - 1, false);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 239, true);

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 233, false);

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 240, true);

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 226, false);


                } else if (Frame == 1) {

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 227, false);

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 243 - 1, false);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 243, true);

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 245 - 1, false);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 245, true);

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 247 - 1, false);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 247, true);

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 241, false);

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 248, false);


                } else if (Frame == 2) {

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 256, false);

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 251 - 1, false);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 251, true);

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 253 - 1, false);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 253, true);

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 255 - 1, false);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 255, true);

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 249, false);

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 228, false);


                } else if (Frame == 3) {
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 264, false);

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 259 - 1, false);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 259, true);

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 261 - 1, false);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 261, true);

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 263 - 1, false);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 263, true);

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 257, false);

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 229, false);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 231, false);

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 230, false);
                } else if (Frame == 4) {

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 268, false);

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 267 - 1, false);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 267, true);

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 271 - 1, false);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 271, true);

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 273 - 1, false);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 273, true);

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 265, false);

                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 269, false);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 232, false);
                }

                // nextFrame(5) matches the five frame branches above. Frame runs 0 to 4 before
                // returning to idle.
                if (SleepTime(1)) {
                    if (nextFrame(5)) {
                        Enemy_state = 0;
                    }
                }

                break;
            // This is the reaction when player state 11 lands unblocked, entered with HurtHP(2).
            case 14:
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 44 - 1, false);
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 44, true);


                Game.showPic(Game.PIC_enemy[Game.SelectMode], 38 - 1, false);
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 38, true);

                Game.showPic(Game.PIC_enemy[Game.SelectMode], 23, false);
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 24, true);

                // Frames 0 to 2 add one of the 274 to 277 overlays. Frame 3 draws only sprite 31
                // in their place.
                if (Frame == 0) {
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 275 - 1, false);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 277, false);
                } else if (Frame == 1) {
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 275 - 1, false);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 275, false);
                } else if (Frame == 2) {
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 275 - 1, false);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 276, false);
                } else if (Frame == 3) {
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 32 - 1, false);
                }


                Game.showPic(Game.PIC_enemy[Game.SelectMode], 46 - 1, false);
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 46, true);

                if (SleepTime(1)) {
                    if (nextFrame(4)) {
                        Enemy_state = 0;
                    }
                }
                break;
            // This is the reaction when player state 12 lands unblocked, entered with HurtHP(2).
            case 15:
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 40 - 1, false);
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 40, true);


                Game.showPic(Game.PIC_enemy[Game.SelectMode], 38 - 1, false);
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 38, true);
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 23, false);
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 24, true);


                if (Frame == 0) {
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 278, true);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 281, true);
                } else if (Frame == 1) {
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 278, true);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 279, true);

                } else if (Frame == 2) {
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 278, true);
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 280, true);
                } else if (Frame == 3) {
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 32, true);
                }

                Game.showPic(Game.PIC_enemy[Game.SelectMode], 42 - 1, false);
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 42, true);

                if (SleepTime(1)) {
                    if (nextFrame(4)) {
                        Enemy_state = 0;
                    }
                }
                break;
            // This is the reaction when player state 13 lands unblocked, entered with HurtHP(2).
            case 16:
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 20 - 1, false);
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 20, true);

                Game.showPic(Game.PIC_enemy[Game.SelectMode], 38 - 1, false);
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 38, true);
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 283 - 1, false);


                Game.showPic(Game.PIC_enemy[Game.SelectMode], 21, false);
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 22, true);

                Game.showPic(Game.PIC_enemy[Game.SelectMode], 23, false);
                Game.showPic(Game.PIC_enemy[Game.SelectMode], 24, true);


                // Only Frames 0 and 1 exist in this state because nextFrame(2) wraps after them.
                if (Frame == 0) {
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 284 - 1, false);
                } else if (Frame == 1) {
                    Game.showPic(Game.PIC_enemy[Game.SelectMode], 285 - 1, false);

                }


                // Two frames, each held for two counted calls, so about four calls before
                // returning to idle.
                if (SleepTime(2)) {
                    if (nextFrame(2)) {
                        Enemy_state = 0;
                    }
                }
                break;

        }

        // Runs on every tick, whatever the state. The warning therefore keeps blinking while an
        // attack or reaction plays.
        Tishi();

    }

    /**
     * When true, Tishi draws the warning each tick until TishiFrame runs past 6.
     */
    boolean showTishi = false;
    /**
     * Holds the attack type being warned about. It matches the values in fire.
     */
    int TishiType = 0;
    int TishiFrame = 0;

    /**
     * Starting a warning does not reset TishiFrame. Because Tishi resets it to 0 when a warning
     * ends, a fresh warning normally starts its blink from 0.
     */
    public void setTishi(int Type) {

        showTishi = true;
        TishiType = Type;
    }

    // Blinking warning for the attack the enemy is about to make
    public void Tishi() {
        // When no warning is active, nothing is drawn and TishiFrame does not advance.
        if (!showTishi) {
            return;
        }

        // Each attack type gets its own sprite pair. Types 11 and 12 share the same warning. Any
        // other type draws nothing but still counts down.
        switch (TishiType) {
            case 1:
                // TishiFrame % 2 alternates between two adjacent sprites, so the warning blinks on
                // every counted tick.
                Game.showPic(Game.PIC_point, 345 + (TishiFrame % 2), true, false);
                Game.showPic(Game.PIC_number, 353 + (TishiFrame % 2), false, false);
                break;

            case 2:
                Game.showPic(Game.PIC_point, 343 + (TishiFrame % 2), false, false);
                Game.showPic(Game.PIC_number, 351 + (TishiFrame % 2), false, false);
                break;

            case 11:
                Game.showPic(Game.PIC_point, 347 + (TishiFrame % 2), false, false);
                Game.showPic(Game.PIC_number, 355 + (TishiFrame % 2), false, false);
                break;

            case 12:
                Game.showPic(Game.PIC_point, 347 + (TishiFrame % 2), false, false);
                Game.showPic(Game.PIC_number, 355 + (TishiFrame % 2), false, false);
                break;

            case 13:
                Game.showPic(Game.PIC_number, 349 + (TishiFrame % 2), false, false);
                break;

        }

        // These checks come after the drawing. During a pause, GameState 7 or a movie, the warning
        // stays on screen but its countdown is frozen.
        if (Game.PauseScreen > 0) {
            return;
        }

        if (Game.GameState == 7) {
            return;
        }

        if (Game.s_bMoive) {
            return;
        }

        // The counter runs 0 to 6 while visible, which is seven counted ticks. The seventh
        // increment makes it 7, which hides the warning and resets it to 0.
        TishiFrame++;

        if (TishiFrame > 6) {
            TishiFrame = 0;
            showTishi = false;
        }
    }

    // Per mode: attack interval, chance to block, chance to dodge
    int[][] EnemyCharacter = {{16, 16, 10}, {50, 10, 30}, {10, 50, 30}};

    /**
     * These are the attack types enemyContrl can launch. The tutorial walks through them in order
     * using teach_contr 0 to 4.
     */
    int[] fire = {1, 2, 11, 12, 13};

    /**
     * Chosen when the warning is shown and copied into Enemy_state when the attack starts. This
     * way the attack that launches is the one that was warned about.
     */
    int NowFireType;

    /**
     * Decides what the enemy does this tick. It first checks for incoming player hits, then either
     * counts toward the next attack while idle or applies damage from the attack in progress.
     */
    public void enemyContrl() {

        // A running movie freezes all enemy behaviour. checkbehit is also skipped, so no reactions
        // can start.
        if (Game.s_bMoive) {
            return;
        }


        // Runs before the switch so that a reaction started here is already in Enemy_state. None
        // of the reaction states has a case below, so nothing more happens this tick.
        checkbehit();

        switch (Enemy_state) {
            case 0:

                // While the player is in any of these states, or a super kill is active, the idle
                // enemy holds its attack timer where it is.
                if (Actor.PlayerState == 1 || Actor.PlayerState == 2 || Actor.PlayerState == 11 || Actor.PlayerState == 12 || Actor.PlayerState == 13 || Actor.PlayerState == 14 || Game.SuperKill != 0) {
                    break;
                }

                FireCount++;

                // The warning comes 6 ticks before the attack. For example, with SelectMode 0 the
                // threshold is 16, so the warning shows at FireCount 10 and the attack starts at
                // 17. Because this is an equality test, the warning fires once per cycle.
                if (FireCount == EnemyCharacter[0][Game.SelectMode] - 6) {
                    if (Game.GameState == 6) {

                        // nextInt() % 5 lies between -4 and 4. Math.abs brings it to 0 to 4, which
                        // is always a valid index into fire.
                        NowFireType = fire[Math.abs(Game.random.nextInt() % 5)];
                        setTishi(NowFireType);

                    } else {
                        // Outside GameState 6, attacks follow the tutorial step instead of chance.
                        // Once teach_contr reaches 5, nothing is scheduled and FireCount simply
                        // keeps climbing.
                        if (Game.teach_contr < 5) {
                            attackcount = Game.teach_contr;
                            NowFireType = fire[Game.teach_contr];
                            // When the step matches Game.Daloging, the movie flag is set. That
                            // stops enemyContrl and nextFrame until something else clears it.
                            if (Game.teach_contr == Game.Daloging) {
                                Game.s_bMoive = true;
                            }
                            setTishi(NowFireType);
                        }
                    }
                } else if (FireCount > EnemyCharacter[0][Game.SelectMode]) {

                    // Starting the attack resets both counters, so the new state begins at Frame 0
                    // and the next idle cycle counts again from 0.
                    if (Game.GameState == 6) {
                        Enemy_state = NowFireType;
                        FireCount = 0;
                        Frame = 0;
                    } else {
                        if (Game.teach_contr < 5) {
                            Enemy_state = NowFireType;
                            FireCount = 0;
                            Frame = 0;
                        }
                    }

                }


                break;
            case 1:

                // Player state 5 avoids attack type 1 completely.
                if (Actor.PlayerState == 5) {
                    break;
                }

                // While BehitWaitTime is non-zero, this attack deals no damage.
                if (Game.BehitWaitTime != 0) {
                    break;
                }

                // Damage is tied to Frame 2. SleepTime(2) can hold that frame for more than one
                // call, and each of those calls reaches this point unless something above stops
                // it.
                if (Frame != 2) {
                    break;
                }

                // Player state 7 reduces the hit from 4 to 1.
                if (Actor.PlayerState == 7) {
                    Actor.HurtBlood(1);
                } else {
                    Actor.HurtBlood(4);
                }


                break;
            case 2:

                // Player state 4 avoids attack type 2 completely.
                if (Actor.PlayerState == 4) {
                    break;
                }

                if (Game.BehitWaitTime != 0) {
                    break;
                }

                if (Frame != 2) {
                    break;
                }
                // As with type 1, player state 7 reduces the hit from 4 to 1.
                if (Actor.PlayerState == 7) {
                    Actor.HurtBlood(1);
                    break;
                }

                Actor.HurtBlood(4);

                break;

            case 11:
            case 12:

                // Player state 6 avoids both attack types 11 and 12.
                if (Actor.PlayerState == 6) {
                    break;
                }

                if (Game.BehitWaitTime != 0) {
                    break;
                }

                if (Frame != 2) {
                    break;
                }

                // The reduced hit requires a guard that depends on the attack. Attack 11 is
                // reduced by player state 8 and attack 12 by player state 9. Any other state takes
                // 4.
                if (Actor.PlayerState == Enemy_state - 3) {
                    Actor.HurtBlood(1);
                } else {
                    Actor.HurtBlood(4);
                }


                break;
            case 13:

                // Attack 13 has no state that avoids it. Only player state 10 reduces its damage.
                if (Game.BehitWaitTime != 0) {
                    break;
                }

                // The damage check uses Frame 3 because this attack has five frames.
                if (Frame != 3) {
                    break;
                }

                // Player state 10 reduces the hit from 4 to 1.
                if (Actor.PlayerState == 10) {
                    Actor.HurtBlood(1);
                } else {
                    Actor.HurtBlood(4);
                }

                break;
        }

    }

    /**
     * Turns a player hit into an enemy reaction. The hit is checked at one frame of each player
     * move: frame 2 for states 1 and 2, and frame 3 for states 11 to 13. Dodges cost no HP, blocks
     * call HurtHP(1) and full hits call HurtHP(2).
     */
    public void checkbehit() {

        int r;
        // No reactions are checked during a pause. This also stops the same hit from being
        // processed again while HurtHP's pause runs.
        if (Game.PauseScreen > 0) {
            return;
        }

        // Only an idle enemy reacts. A hit that arrives during an attack or another reaction is
        // ignored.
        if (Enemy_state != 0) {
            return;
        }

        if ((Actor.PlayerState == 2 && Actor.FrameCount == 2)) {

            // Frame is reset before the rolls. Even when the roll leaves the enemy idle because
            // BehitWaitTime is set, the idle loop restarts at frame 0.
            Frame = 0;

            {
                // r lies between 0 and 99. With SelectMode 1 the dodge threshold is 30, so r from
                // 0 to 30 dodges, which is 31 of the 100 values.
                r = Math.abs(Game.random.nextInt() % 100);

                // The dodge roll comes first, and a second independent roll decides the block. A
                // blocked hit needs a failed dodge roll and then a passed block roll.
                if (r <= EnemyCharacter[2][Game.SelectMode]) {
                    Enemy_state = 6;
                    return;
                }

                r = Math.abs(Game.random.nextInt() % 100);

                if (r <= EnemyCharacter[1][Game.SelectMode]) {
                    Enemy_state = 7;
                    HurtHP(1);
                    return;
                }

                // A full hit is skipped while BehitWaitTime is non-zero, and the enemy stays idle.
                // Dodges and blocks are not affected by this wait.
                if (Game.BehitWaitTime != 0) {
                    return;
                }

                // State 3 answers player state 2 and state 4 answers player state 1. Each comes
                // with 2 damage.
                Enemy_state = 3;
                HurtHP(2);

            }


        } else if ((Actor.PlayerState == 1 && Actor.FrameCount == 2)
                ) {


            Frame = 0;

            // This is the same dodge-then-block sequence as above, but the answers for player
            // state 1 are states 5, 7 and 4.
            r = Math.abs(Game.random.nextInt() % 100);

            if (r <= EnemyCharacter[2][Game.SelectMode]) {
                Enemy_state = 5;
                return;
            }

            r = Math.abs(Game.random.nextInt() % 100);

            if (r <= EnemyCharacter[1][Game.SelectMode]) {
                Enemy_state = 7;
                HurtHP(1);
                return;
            }

            if (Game.BehitWaitTime != 0) {
                return;
            }

            Enemy_state = 4;
            HurtHP(2);



        } else if (Actor.PlayerState == 13 && Actor.FrameCount == 3) {


            // Player states 11 to 13 get no dodge roll. They are either blocked, which costs 1 HP,
            // or taken as a full hit, which costs 2 HP.
            r = Math.abs(Game.random.nextInt() % 100);

            if (r <= EnemyCharacter[1][Game.SelectMode]) {

                Enemy_state = 10;
                HurtHP(1);

            } else if (Game.BehitWaitTime == 0) {

                // When BehitWaitTime is non-zero and the block roll fails, the enemy stays idle.
                Enemy_state = 16;
                HurtHP(2);
            }


            // Frame is reset in every case here, including when the enemy stays idle.
            Frame = 0;

        } else if (Actor.PlayerState == 11 && Actor.FrameCount == 3) {


            r = Math.abs(Game.random.nextInt() % 100);

            if (r <= EnemyCharacter[1][Game.SelectMode]) {

                // A block against player state 11 plays state 9.
                Enemy_state = 9;
                HurtHP(1);

            } else if (Game.BehitWaitTime == 0) {

                // A full hit from player state 11 plays state 14.
                Enemy_state = 14;
                HurtHP(2);
            }


            Frame = 0;

        } else if (Actor.PlayerState == 12 && Actor.FrameCount == 3) {


            r = Math.abs(Game.random.nextInt() % 100);

            if (r <= EnemyCharacter[1][Game.SelectMode]) {

                // A block against player state 12 plays state 8.
                Enemy_state = 8;
                HurtHP(1);

            } else if (Game.BehitWaitTime == 0) {

                // A full hit from player state 12 plays state 15.
                Enemy_state = 15;
                HurtHP(2);
            }


            Frame = 0;

        }
    }

    /**
     * Shared by every state and not reset on a state change. A new state can therefore get its
     * first step sooner than its time argument suggests.
     */
    int timeCount = 0;

    /**
     * Acts as a frame divider. It returns true once every time counted calls and does not count
     * while paused, in GameState 7 or while the player is in state 14.
     */
    public boolean SleepTime(int time) {
        if (Game.PauseScreen > 0) {
            return false;
        }

        if (Game.GameState == 7) {
            return false;
        }

        if (Actor.PlayerState == 14) {
            return false;
        }

        // With time 2, the calls go timeCount 1 (false), then 2 (true and reset to 0). With time
        // 1, it returns true on every counted call.
        timeCount++;
        if (timeCount >= time) {
            timeCount = 0;
            return true;
        }

        return false;
    }

    /**
     * Advances Frame and reports when the animation wraps. It has the same blocking conditions as
     * SleepTime and also stops while a movie runs.
     */
    public boolean nextFrame(int frame) {
        if (Game.PauseScreen > 0) {
            return false;
        }


        if (Game.GameState == 7) {
            return false;
        }

        if (Actor.PlayerState == 14) {
            return false;
        }

        if (Game.s_bMoive) {
            return false;
        }

        // With frame 3, Frame goes 0 to 1, then 1 to 2, then 2 to 3. At 3 it is reset to 0 and the
        // method returns true, so three frames are shown before the wrap.
        Frame++;
        if (Frame >= frame) {
            Frame = 0;
            return true;
        }

        return false;
    }

    /**
     * Deals c points of damage to the enemy and starts the shared hit pause. It sets behitTime,
     * PauseScreen and BehitWaitTime every time, even when the damage has been zeroed.
     */
    public void HurtHP(int c) {
        if (Game.GameState != 6 || Game.behitTime > 0)
        {
            // Outside GameState 6, or while a previous hit's behitTime is still positive, the hit
            // deals no damage. The sound, pause and timers below still run.
            c = 0;
        }


        // Setting behitTime here is what makes a second HurtHP, arriving before behitTime drops
        // back to 0, deal no damage.
        Game.behitTime = 3;

        Game.playSound(0);

        // Ends the fight when the damage reaches the remaining HP or HP is already 0 or below,
        // e.g. HP 1 with c = 2 is clamped to 0 instead of going negative.
        if (Game.enemyHP <= c || Game.enemyHP <= 0) {
            // HP is set to exactly 0, GameOver is set to 3, the current sound is stopped and sound
            // 2 is played.
            Game.enemyHP = 0;
            Game.GameOver = 3;
            Game.stopPlaying();
            Game.playSound(2);
        } else {
            // Here enemyHP is greater than c, so the result stays at least 1.
            Game.enemyHP -= c;
        }
        // While PauseScreen is positive, SleepTime, nextFrame and checkbehit do nothing, and the
        // warning countdown does not advance.
        Game.PauseScreen = 3;
        // While BehitWaitTime is non-zero, enemy attacks deal no damage in enemyContrl and
        // checkbehit gives no full-hit reactions.
        Game.BehitWaitTime = 6;
        Game.setActionScreen(1);
    }

}
