/*
 * Exercises PuzzleScreen's entry and scoring by calling its methods directly. Every test starts
 * from screenState 0, difficulty 0 and the letters GSOOE for the answer GOOSE. It covers multi-tap
 * entry and its commit, clearing with confirm, how typed letters mark tiles, the score for each
 * quarter of the time limit at each difficulty, the timer tick, and tile layout for four to ten
 * letters. Private tile arrays are read through reflection.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The rules under the play screen, called on the MIDlet's own PuzzleScreen while its loop is on the splash. */
public class PuzzleRulesTest {
    static GameCanvas canvas;
    static PuzzleScreen play;

    @BeforeClass
    public static void startGame() throws Exception {
        canvas = GameDriver.start();
        play = canvas.wordScreen;
    }

    @Before
    public void newEntry() {
        PuzzleScreen.screenState = 0;
        canvas.introScreen.difficulty = 0;
        load("GSOOE", "GOOSE");
    }

    /**
     * The letters, answer and grid size must be set before resetGame() rebuilds the round from
     * them; the grid size is the letter count.
     */
    static void load(String letters, String answer) {
        play.wordLetters = letters;
        play.expectedAnswer = answer;
        play.gridSize = letters.length();
        play.resetGame();
    }

    /**
     * Reads a private PuzzleScreen field of the shared instance by name.
     */
    static Object field(String name) throws Exception {
        java.lang.reflect.Field f = PuzzleScreen.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(play);
    }

    /**
     * The tests rely on eleven updateHold calls to run out the multi-tap hold and commit the
     * letter in progress.
     */
    static void commit() {
        for (int i = 0; i < 11; i++) {
            play.updateHold();
        }
    }

    /**
     * Counts tiles in state 2, the state a tile takes when a typed letter marks it.
     */
    static int marked() throws Exception {
        int n = 0;
        for (byte b : (byte[]) field("tileState")) {
            n += b == 2 ? 1 : 0;
        }
        return n;
    }

    @Test
    public void multiTapCyclesWithinAKeyAndCommitsOnAnotherKeyOrTheHoldTimeout() {
        // Each press of 2 moves one letter along ABC, a fourth press still shows C, and a fifth
        // wraps to A. Pressing 3 starts a new letter at once and leaves cursorPos on that letter
        // (1) until the hold runs out and moves it to 2.
        play.onKeyPressed('2');
        play.onKeyPressed('2');
        play.onKeyPressed('2');
        assertEquals("C", play.answerBuffer.toString());
        play.onKeyPressed('2');
        assertEquals("C", play.answerBuffer.toString());
        play.onKeyPressed('2');
        assertEquals("A", play.answerBuffer.toString());
        play.onKeyPressed('3');
        assertEquals("AD", play.answerBuffer.toString());
        assertEquals(1, play.cursorPos);
        commit();
        assertFalse(play.letterEntering);
        assertEquals(2, play.cursorPos);
        // After the commit, the same key begins a new letter instead of cycling the last one.
        play.onKeyPressed('3');
        assertEquals("ADD", play.answerBuffer.toString());
    }

    @Test
    public void clearDeletesTheLastLetterAndUnmarksItsTile() throws Exception {
        // Confirm on an empty entry leaves it empty. One press of 4 gives G and three presses of 6
        // give O, marking two tiles; confirm then drops the O, unmarks its tile and moves
        // cursorPos back to 1.
        play.confirm();
        assertEquals("", play.answerBuffer.toString());
        play.onKeyPressed('4');
        commit();
        play.onKeyPressed('6');
        play.onKeyPressed('6');
        play.onKeyPressed('6');
        assertEquals("GO", play.answerBuffer.toString());
        assertEquals(2, marked());
        play.confirm();
        assertEquals("G", play.answerBuffer.toString());
        assertEquals(1, play.cursorPos);
        assertFalse(play.letterEntering);
        assertEquals(1, marked());
    }

    @Test
    public void repeatedLettersMarkOneTileEachAndNoMoreThanTheTilesHold() throws Exception {
        // Letters go straight into the buffer with cursorPos at its end, and confirm drops the
        // last one. OOO marks only two tiles because GSOOE holds two Os; OOOGX without its X marks
        // three.
        play.answerBuffer.append("OOOX");
        play.cursorPos = 4;
        play.confirm();
        assertEquals("OOO", play.answerBuffer.toString());
        assertEquals(2, marked());
        play.answerBuffer.append("GX");
        play.cursorPos = 5;
        play.confirm();
        assertEquals(3, marked());
    }

    @Test
    public void roundScoreFollowsTheQuarterOfTheTimeLimitPerDifficulty() {
        // One row per difficulty 0 to 2; each pair is roundResults[1] and [2] for quarter q = 0..3
        // of the time limit. The first part falls by a fixed step per quarter, the second drops to
        // 0 in the last quarter, and each row doubles the one before.
        int[][] expected = {{150, 50, 100, 50, 50, 50, 50, 0}, {300, 100, 200, 100, 100, 100, 100, 0},
            {600, 200, 400, 200, 200, 200, 200, 0}};
        for (int d = 0; d < 3; d++) {
            canvas.introScreen.difficulty = d;
            // resetStats zeroes the running totals, so after the last row hardBest counts only the
            // four hard rounds.
            play.resetStats();
            for (int q = 0; q < 4; q++) {
                load("GSOOE", "GOOSE");
                play.answerBuffer.append("GOOSE");
                // Answers one second into quarter q, and '#' submits GOOSE. screenState must reach
                // 2, and is reset to 0 for the next pass.
                play.seconds = play.timeLimit * q / 4 + 1;
                play.onKeyPressed('#');
                assertEquals(2, PuzzleScreen.screenState);
                PuzzleScreen.screenState = 0;
                assertEquals(expected[d][2 * q], play.roundResults[1]);
                assertEquals(expected[d][2 * q + 1], play.roundResults[2]);
                // The round's two parts add up to the change from roundResults[4] to [5], and [5]
                // equals the running totalScore.
                assertEquals(play.roundResults[1] + play.roundResults[2], play.roundResults[5] - play.roundResults[4]);
                assertEquals(play.totalScore, play.roundResults[5]);
            }
        }
        // Four hard rounds worth 600 + 200, 400 + 200, 200 + 200 and 200 + 0 give 2000, which is
        // also stored as saveData.stars[2].
        assertEquals(4, play.hardBest[0]);
        assertEquals(800 + 600 + 400 + 200, play.hardBest[1]);
        assertEquals(play.hardBest[1], canvas.midlet.saveData.stars[2]);
    }

    @Test
    public void tickFillsOneStepPerTimePerStepAndEndsAfterTheLimit() {
        // At difficulty 0, timePerStep is 3. One tick from seconds 2 at frameTick 16 leaves
        // seconds 4 and one tile filled; 17 more ticks move seconds only to 5 and fill none.
        assertEquals(3, play.timePerStep);
        play.seconds = 2;
        play.frameTick = 16;
        play.tick();
        assertEquals(1, play.filledTiles);
        assertEquals(4, play.seconds);
        for (int i = 0; i < 17; i++) {
            play.tick();
        }
        assertEquals(5, play.seconds);
        assertEquals(1, play.filledTiles);
        // A tick at seconds 60 with frameTick 16 ends the round, setting screenState 1.
        play.seconds = 60;
        play.frameTick = 16;
        play.tick();
        assertEquals(1, PuzzleScreen.screenState);
    }

    @Test
    public void everyEntrySizeFromFourToTenShowsOneLetteredTilePerLetterInCentredRows() throws Exception {
        // Loads each length from 4 to 10 as its own answer; tiles 0-4 form the top row and 5-9 the
        // bottom. A tile has non-zero state exactly when its letterIndex is not 30. The counts per
        // row equal rowCount and colCount, and each row is centred across 240 pixels to within
        // one, taking a tile as 31 pixels wide.
        String word = "ABCDEFGHIJ";
        for (int size = 4; size <= 10; size++) {
            load(word.substring(0, size), word.substring(0, size));
            byte[] state = (byte[]) field("tileState");
            int[] x = (int[]) field("tileX");
            int top = 0;
            int bottom = 0;
            for (int i = 0; i < 10; i++) {
                assertEquals(state[i] != 0, play.letterIndex[i] != 30);
                top += i < 5 && state[i] != 0 ? 1 : 0;
                bottom += i >= 5 && state[i] != 0 ? 1 : 0;
            }
            assertEquals(play.rowCount, top);
            assertEquals(play.colCount, bottom);
            assertEquals(size, top + bottom);
            assertTrue(Math.abs(240 - x[0] - (x[top - 1] + 31)) <= 1);
            assertTrue(bottom == 0 || Math.abs(240 - x[5] - (x[4 + bottom] + 31)) <= 1);
        }
        // tileLetters ends up holding the ten letters of the last, full-length word.
        assertArrayEquals("ABCDEFGHIJ".toCharArray(), play.tileLetters);
    }
}
