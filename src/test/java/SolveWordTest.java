/*
 * Plays the first easy word twice. A jumbled entry is rejected and two letters are erased, then
 * the right word is accepted, and the test checks the score rows, save data and easy best. It then
 * moves on to the next word, jumps straight to the tenth, and checks that solving it ends on menu
 * screen 19 in state 3.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SolveWordTest {
    @Test
    public void wrongThenRightAnswerScoresAndMovesThroughTheLine() throws Exception {
        GameCanvas canvas = GameDriver.startToMenu(false);
        GameDriver.press(GameDriver.FIRE, GameDriver.LEFT_SOFT);
        PuzzleScreen play = canvas.wordScreen;
        GameDriver.type("LEMNO");
        assertEquals("LEMNO", play.answerBuffer.toString());
        // '#' submits the entry: a wrong word gives screen state 9, and right soft goes back to
        // entry with the typed letters kept.
        GameDriver.press('#');
        assertEquals(9, PuzzleScreen.screenState);
        GameDriver.press(GameDriver.RIGHT_SOFT);
        assertEquals(0, PuzzleScreen.screenState);
        assertEquals("LEMNO", play.answerBuffer.toString());
        GameDriver.sleep(1000);
        // Back in entry, each right soft press erases one letter, so "LEMNO" becomes "LEM".
        GameDriver.press(GameDriver.RIGHT_SOFT, GameDriver.RIGHT_SOFT);
        assertEquals("LEM", play.answerBuffer.toString());
        GameDriver.type("ON");
        GameDriver.press('#');
        assertEquals(2, PuzzleScreen.screenState);
        int[] rows = play.roundResults;
        // After one wrong try, rows 1 and 2 add up to row 3, row 5 equals row 3 and row 4 is zero;
        // for example, rows of 40 and 10 would give 50 in rows 3 and 5.
        assertEquals(rows[1] + rows[2], rows[3]);
        assertEquals(rows[3], rows[5]);
        assertEquals(0, rows[4]);
        assertEquals(1, canvas.midlet.saveData.scores[0]);
        assertEquals(rows[3], canvas.midlet.saveData.stars[0]);
        assertArrayEquals(new int[] {1, rows[3], rows[0], rows[0]}, play.easyBest);

        GameDriver.press(GameDriver.LEFT_SOFT);
        assertEquals(0, PuzzleScreen.screenState);
        assertEquals(1, canvas.introScreen.puzzleIndex);
        assertEquals("APPLE", play.expectedAnswer);
        assertEquals("", play.answerBuffer.toString());

        // Setting the index by hand and reloading skips the words in between, and solving this one
        // raises the count in scores[0] to 2.
        canvas.introScreen.puzzleIndex = 9;
        canvas.introScreen.loadCurrentPuzzle();
        GameDriver.type("RIVER");
        GameDriver.press('#');
        assertEquals(2, PuzzleScreen.screenState);
        assertEquals(true, play.resultShown);
        assertEquals(2, canvas.midlet.saveData.scores[0]);
        GameDriver.press(GameDriver.RIGHT_SOFT);
        assertEquals(3, GameCanvas.state);
        assertEquals(19, canvas.introScreen.screen);
    }
}
