/*
 * Runs the playing side of a word-jumble game: letter tiles drop into one or two rows, the keypad
 * types an answer by multi-tap, a clock fills a bar at the top, and a correct answer is scored.
 * The same object also drives the pause menu, the theme (level) list, the exit prompt and the
 * result screens. The static screenState picks what paint and paintBanner draw, what every key
 * handler does, and which row of the text table supplies labels. Callers set gridSize, wordLetters
 * and expectedAnswer, then call resetGame, then drive tick, updateHold, onKeyPressed and
 * advance/confirm/handleSelect each frame. Much of its state is read from or written to fields of
 * the canvas, its intro screen and the midlet.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStoreException;

public final class PuzzleScreen {

	/**
	 * Text table read from the game resource file; each row is addressed by a screen state value,
	 * so words[screenState] holds the labels the current screen draws and countWordsIn gives how
	 * many of them to draw.
	 */
	private String[][] words;

	public TextPager textRenderer;
	public ScreenManager fileReader;

	public GameCanvas game;
	/**
	 * Static, so every reader of PuzzleScreen.screenState sees one shared screen. Value 4 (the
	 * level list) and value 6 have no named constant.
	 */
	public static int screenState = 0;
	private static final int STATE_PLAY = 0;
	private static final int STATE_TIME_OVER = 1;
	private static final int STATE_CATEGORIES = 3;
	private static final int STATE_SOLVED = 2;
	private static final int STATE_CONGRATS = 7;
	private static final int STATE_INCORRECT_ENT = 9;
	private static final int STATE_WORDLIST = 10;
	private static final int STATE_EXIT = 5;

	public int selected;
	public int level;
	public int listIndex;
	public int wordCount;

	public Image spriteSheet;
	public Image bigFont;

	/**
	 * Sheet offsets for the 31-pixel tile sprite, one X entry per theme level 0..2, with a Y
	 * offset shared by all levels.
	 */
	private int[] cursorOffsetX = { 124, 93, 155 };
	private int cursorOffsetY = 107;
	private int cellSize = 31;
	/**
	 * Sheet offsets for the 35-pixel highlight overlay drawn on tiles in state 2, indexed by
	 * level.
	 */
	private int[] shadowOffsetX = { 186, 175, 179 };
	private int[] shadowOffsetY = { 70, 0, 35 };
	private int shadowSize = 35;
	/**
	 * Left edge of each tile slot: indices 0-4 are the top row and 5-9 the bottom row, a split
	 * that every layout and draw method follows.
	 */
	private int[] tileX = new int[10];
	/**
	 * Y position of a top-row tile for each animation frame: it starts at -102, overshoots to 102
	 * and settles at 97 after small bounces. The bottom-row table sits exactly 41 pixels lower at
	 * every frame.
	 */
	private int[] topRowY = { -102, -62, -22, 58, 102, 90, 99, 92, 97 };
	private int[] bottomRowY = { -61, -21, 19, 99, 143, 131, 140, 133, 138 };

	/**
	 * Horizontal shift of the answer panel sprite; nothing in this class changes it from 0.
	 */
	private int slideOffset = 0;

	/**
	 * Vertical sheet offset of the answer panel for each level; the panel fields that follow give
	 * its 172 by 27 screen box.
	 */
	private int[] frameOffsetY = { 27, 54, 0 };
	private int panelWidth = 172;
	private int panelHeight = 27;
	private int panelX = 35;
	private int panelY = 216;

	public Random random = new Random();

	/**
	 * Before the first resetGame every tile sits on frame 8, the last entry of topRowY, so it
	 * would draw at rest; resetGame replaces these values with a random negative delay and frame
	 * 0.
	 */
	private int[] tileDelay = { 10, 10, 10, 10, 10, 10, 10, 10, 10, 10 };
	private int[] tileFrame = { 8, 8, 8, 8, 8, 8, 8, 8, 8, 8 };
	/**
	 * 0 means the slot is unused for this word, 1 shown, 2 shown and highlighted because a typed
	 * letter matched it.
	 */
	private byte[] tileState = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	/**
	 * Filled by assignLetters with the word's letters in order, not with keys the player pressed.
	 */
	public char[] typedChars = new char[10];

	private int topRowOffsetX = 0;
	private int bottomRowOffsetX = 0;

	/**
	 * Number of tiles for the word, 4 through 10; it selects the layout in setupTileLayout and
	 * layoutTiles and must be set before resetGame.
	 */
	public int gridSize;

	/**
	 * Letters spread over the tiles; expectedAnswer below is compared whole with the typed answer
	 * when # is pressed.
	 */
	public String wordLetters = "";

	public String expectedAnswer = "";

	/**
	 * Screen box of the time bar drawn by drawHud.
	 */
	public int boardX = 83;
	public int boardY = 10;
	public int boardWidth = 88;
	public int boardHeight = 6;

	/**
	 * Sheet offsets for one 4 by 6 bar segment and for the end cap drawn after the last segment.
	 */
	public int iconOffsetX = 192;
	public int iconOffsetY = 105;
	public int tileWidth = 4;
	public int tileHeight = 6;
	public int endIconOffsetX = 108;
	public int endIconOffsetY = 105;
	public int endTileWidth = 4;
	public int endTileHeight = 6;
	/**
	 * The bar holds at most maxLetters segments and tick adds one every timePerStep seconds, so 20
	 * segments span the time limit. With 20 filled the end cap lands at boardX + 84, inside the
	 * 88-pixel box.
	 */
	public int maxLetters = 20;
	public int filledTiles = 0;

	/**
	 * timePerStep is timeLimit / 20: 3 for 60, 9 for 180, 18 for 360. frameTick counts tick calls
	 * and seconds advances once every 17 of them.
	 */
	public int timePerStep;
	public int frameTick;
	public int seconds;
	public int timeLimit = 180;

	/**
	 * Active slots for gridSize 4 to 8, indexed by gridSize - 4. For example gridSize 6 uses
	 * {0,1,2,5,6,7}: three tiles on top and three below, the same split layoutTiles sets up.
	 */
	public int[][] tileLayouts = { { 0, 1, 2, 3 }, { 0, 1, 2, 5, 6 }, { 0, 1, 2, 5, 6, 7 }, { 0, 1, 2, 3, 5, 6, 7 }, { 0, 1, 2, 3, 5, 6, 7, 8 } };

	/**
	 * Pixel gap between neighbouring tiles, indexed by gridSize - 1, so only entries 3 to 9 are
	 * read.
	 */
	private int[] gapSizes = { 0, 0, 0, 15, 21, 16, 11, 11, 6, 6 };
	public int rowCount;
	public int colCount;

	/**
	 * Glyph column in bigFont for each slot; 30 lies outside 0..25 and marks a slot with no
	 * letter, which drawTileLetters skips.
	 */
	public int[] letterIndex = { 30, 30, 30, 30, 30, 30, 30, 30, 30, 30 };

	/**
	 * Character on each slot, ' ' when empty; refreshTileStates matches typed characters against
	 * these.
	 */
	public char[] tileLetters = { ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ' };
	public int[] letterPositions = new int[10];

	public int typedCount = 0;
	public int revealedCount = 0;
	public int letterOffsetX = 1;
	public int bottomLetterOffsetX = 1;
	public int letterOffsetY = 2;

	/**
	 * Screen position where each slot's glyph was last drawn, kept in step with the tile's fall.
	 */
	public int[] letterDrawX = new int[10];
	public int[] letterDrawY = new int[10];

	public int letterSize = 28;

	/**
	 * The position of a letter here is also its glyph column in bigFont, because drawTileLetters
	 * shifts the font strip by letterIndex * letterSize.
	 */
	public char[] alphabet;

	private int gridStartX;

	private int arrowOffsetX;
	private int arrowOffsetY;

	private int listTopY;
	private int rowHeight;

	public byte titleY;

	/**
	 * When true, select on the solved screen goes through confirm instead of advance; it is set
	 * when the word with puzzleIndex 9 is solved.
	 */
	public boolean resultShown;

	public int maxScore;
	/**
	 * Caret into answerBuffer. While letterEntering is true the caret stays on the letter just
	 * typed so another press of the same key can replace it; maxAnswerLength caps both buffer
	 * length and caret at 10.
	 */
	public int cursorPos;
	public int textLength;
	public StringBuffer answerBuffer;
	public boolean letterEntering;
	public int maxAnswerLength;
	public int inputIndex;

	/**
	 * holdCounter counts updateHold calls since the last multi-tap press; lastKey and prevKey hold
	 * the current and previous key codes during play.
	 */
	public int holdCounter;
	public int lastKey;
	public int prevKey;

	/**
	 * baseScore and timeBonus are the parts of one round and are zeroed after each
	 * recordRoundScore; totalScore keeps growing across rounds.
	 */
	public int baseScore;
	public int timeBonus;
	public int totalScore;
	public int roundScore;

	/**
	 * Per-difficulty running totals of solved words, seconds and score, used to update the stored
	 * bests.
	 */
	public int easyCount;
	public int mediumCount;
	public int hardCount;

	public int easyTime;
	public int mediumTime;
	public int hardTime;

	public int easyScore;
	public int mediumScore;
	public int hardScore;

	/**
	 * roundResults holds the six values shown on the solved screen: seconds, base, bonus, round
	 * score, previous total and new total. The best arrays use the four-slot layout described in
	 * recordRoundScore.
	 */
	public int[] roundResults;
	public int[] easyBest;
	public int[] mediumBest;
	public int[] hardBest;

	public String gameFileName = "inGame.txt";

	/**
	 * game is assigned before loadImages, which writes into game.introScreen. words is read
	 * through the canvas's own text renderer because this.textRenderer is only created afterwards.
	 */
	public PuzzleScreen(GameCanvas gameCanvas) {
		alphabet = new char[] { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z' };
		gridStartX = 64;
		arrowOffsetX = 22;
		arrowOffsetY = 2;
		listTopY = 99;
		rowHeight = 20;

		titleY = 43;
		resultShown = false;
		maxScore = 150000;
		answerBuffer = new StringBuffer();
		maxAnswerLength = 10;

		roundResults = new int[6];
		easyBest = new int[4];
		mediumBest = new int[4];
		hardBest = new int[4];

		game = gameCanvas;
		loadImages();

		screenState = STATE_PLAY;
		selected = 0;
		level = 0;
		words = game.textRenderer.readResourceTable(gameFileName);
		this.textRenderer = new TextPager(gameCanvas);
		this.fileReader = new ScreenManager(gameCanvas);
	}

	/**
	 * All three loads share one try, so a failure on the first image leaves the later ones
	 * unloaded and only prints the trace.
	 */
	private void loadImages() {
		try {
			spriteSheet = Image.createImage("/spritChart.png");
			bigFont = Image.createImage("/bigFont.png");
			game.introScreen.mark = Image.createImage("/stars_sprit.png");
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * States 6 and 8 draw nothing here.
	 */
	public final void paint(Graphics g) {
		switch (screenState) {

		case STATE_PLAY:
			drawPlaying(g);
			break;

		case STATE_TIME_OVER:
			drawTimeOver(g);
			break;

		case STATE_SOLVED:
			drawSolved(g);
			break;

		case STATE_CATEGORIES:
			drawMenu(g);
			break;

		case 4:
			drawLevelList(g);
			break;

		case STATE_EXIT:
			drawExitDialog(g);
			break;

		case STATE_WORDLIST:
			drawWordList(g);
			break;

		case STATE_INCORRECT_ENT:
			drawIncorrect(g);
			break;

		case STATE_CONGRATS:
			drawCongratulations(g);
			break;
		}
	}

	/**
	 * Row 2 is prefixed with the difficulty name, so introScreen.difficulty must be 0..2 to index
	 * diffs.
	 */
	private void drawWordList(Graphics g) {
		String[] diffs = { "Novice", "Amateur", "Expert" };
		g.drawImage(game.introScreen.bgTileImg, 0, 0, 0);
		for (int i = 0; i < wordCount; i++) {
			if (i != 2) {
				textRenderer.drawText(g, words[screenState][i], GameCanvas.screenWidth / 2, listTopY + i * rowHeight, 1, 1, level);
			}
			if (i == 2) {
				textRenderer.drawText(g, diffs[game.introScreen.difficulty] + " " + words[screenState][i], GameCanvas.screenWidth / 2, listTopY + i * rowHeight, 1, 1, level);
			}
		}
	}

	/**
	 * Each index swaps the seasonal background and sets the high and dim colour indices that menus
	 * pass to drawText. Any other index changes nothing, and a failed load leaves both image and
	 * colours as they were, because the colours are set after the image.
	 */
	private void loadBackground(int idx) {
		try {
			if (idx == 0) {
				game.introScreen.bgTileImg = Image.createImage("/jumblerumble_spring.png");
				game.introScreen.highColour = 5;
				game.introScreen.dimColour = 0;
			} else if (idx == 1) {
				game.introScreen.bgTileImg = Image.createImage("/jumblerumble_autumn.png");
				game.introScreen.highColour = 6;
				game.introScreen.dimColour = 1;
			} else if (idx == 2) {
				game.introScreen.bgTileImg = Image.createImage("/jumblerumble_winter.png");
				game.introScreen.highColour = 7;
				game.introScreen.dimColour = 2;
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * max is exclusive: the absolute value is reduced modulo (max - min) and shifted by min, so
	 * randomInt(0, 14) gives 0 through 13. max must exceed min.
	 */
	private int randomInt(int min, int max) {
		int value = Math.abs(this.random.nextInt());
		return value % (max - min) + min;
	}

	/**
	 * Draws the time bar one segment at a time, each clipped to 4 pixels of the same sheet cell,
	 * then the end cap, a level-coloured frame, the puzzle number and the difficulty. The number
	 * is selectedPuzzle % 10 + 1, so selectedPuzzle 13 shows "Puzzle 4".
	 */
	private void drawHud(Graphics gc) {
		gc.setColor(79, 151, 25);
		gc.fillRoundRect(boardX, boardY, boardWidth, boardHeight, 2, 2);
		for (int i = 0; i < filledTiles; i++) {
			gc.setClip(i * tileWidth + boardX + 1, boardY, tileWidth, tileHeight);
			gc.drawImage(spriteSheet, i * tileWidth + boardX + 1 - iconOffsetX, boardY - iconOffsetY, Graphics.TOP | Graphics.LEFT);
			gc.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		}
		// The cap sits one segment past the filled ones: with 5 filled it starts at boardX + 24.
		int endX = endTileWidth * (1 + filledTiles) + boardX;
		gc.setClip(endX, boardY, endTileWidth, endTileHeight);
		gc.drawImage(spriteSheet, endX - endIconOffsetX, boardY - endIconOffsetY, Graphics.TOP | Graphics.LEFT);
		gc.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		int num = game.introScreen.selectedPuzzle % 10 + 1;
		if (level == 2) {
			gc.setColor(44, 138, 204);
		} else {
			gc.setColor(255, 255, 255);
		}
		gc.drawRoundRect(boardX, boardY, boardWidth, boardHeight, 2, 2);
		textRenderer.drawText(gc, "Puzzle " + num, 6, 6, 1, 0, level);
		if (game.introScreen.difficulty == 0) {
			textRenderer.drawText(gc, "Novice", GameCanvas.screenWidth - 5, 6, 1, 2, level);
		} else if (game.introScreen.difficulty == 1) {
			textRenderer.drawText(gc, "Amateur", GameCanvas.screenWidth - 5, 6, 1, 2, level);
		} else if (game.introScreen.difficulty == 2) {
			textRenderer.drawText(gc, "Expert", GameCanvas.screenWidth - 5, 6, 1, 2, level);
		}
	}

	/**
	 * Order matters: the tile arrays are cleared before setupTileLayout, which only sets active
	 * slots; tileX is zeroed before layoutTiles adds to it; typedCount and revealedCount are
	 * zeroed before assignLetters counts from them. gridSize and wordLetters are read as they
	 * stand.
	 */
	public final void resetGame() {
		for (int i = 0; i < this.tileDelay.length; i++) {
			this.tileFrame[i] = 0;
			this.tileDelay[i] = (-randomInt(0, 14));
			this.letterPositions[i] = 0;
			this.typedChars[i] = '\0';
			this.tileState[i] = 0;
			this.letterIndex[i] = 30;
			this.tileLetters[i] = ' ';
		}
		this.typedCount = 0;
		this.revealedCount = 0;
		this.answerBuffer.delete(0, this.answerBuffer.length());
		setupTileLayout();
		resetTilePositions();
		layoutTiles();
		assignLetters();
		this.textLength = 0;
		this.letterEntering = false;
		this.cursorPos = 0;
		this.frameTick = 0;
		this.seconds = 0;
		this.filledTiles = 0;
		// The time limit depends on difficulty: 60, 180 or 360 seconds; any other difficulty keeps
		// the previous limit.
		if (game.introScreen.difficulty == 0) {
			this.timeLimit = 60;
		} else if (game.introScreen.difficulty == 1) {
			this.timeLimit = 180;
		} else if (game.introScreen.difficulty == 2) {
			this.timeLimit = 360;
		}
		this.timePerStep = (this.timeLimit / 20);
	}

	/**
	 * Each call is one frame and 17 calls make one count of seconds. Once seconds passes timeLimit
	 * the screen switches to time over and loads that screen's label count.
	 */
	public final void tick() {
		this.frameTick += 1;
		if (this.frameTick > 16) {
			this.frameTick = 0;
			this.seconds += 1;
		}
		if (this.seconds > this.timeLimit) {
			screenState = STATE_TIME_OVER;
			wordCount = countWordsIn(screenState);
		}
		// Bumping seconds after adding a segment moves the counter off the multiple, so the
		// segment is not added again on the remaining frames of that same second. With timePerStep
		// 9, at seconds 9 one segment is added and seconds jumps to 10.
		if ((this.seconds > 0) && (this.filledTiles < this.maxLetters) && (this.seconds % this.timePerStep == 0)) {
			this.filledTiles += 1;
			this.seconds += 1;
		}
	}

	/**
	 * Only ever sets slots to 1 and never clears them. That is what lets refreshTileStates turn
	 * state-2 highlights back to 1, while resetGame clears the array first. gridSize 9 marks slots
	 * 0-8 and 10 marks all ten.
	 */
	private void setupTileLayout() {
		if (gridSize == 10) {
			for (int i = 0; i < tileState.length; i++)
				tileState[i] = 1;
			return;
		}
		if (gridSize == 9) {
			for (int i = 0; i < tileState.length - 1; i++) {
				tileState[i] = 1;
			}
			return;
		}
		// gridSize must be at least 4 here, since it indexes tileLayouts at gridSize - 4.
		if (gridSize < 9) {
			for (int i = 0; i < tileLayouts[(gridSize - 4)].length; i++) {
				int index = tileLayouts[(gridSize - 4)][i];
				tileState[index] = 1;
			}
		}
	}

	/**
	 * Returns the left edge that centres itemCount items of itemWidth with padding between them:
	 * three 31-pixel tiles with gap 21 span 135 pixels, so a 240-wide screen gives 52.
	 */
	private static int centerX(int itemCount, int itemWidth, int padding) {
		return (GameCanvas.screenWidth - (itemCount * itemWidth + padding * (itemCount - 1))) / 2;
	}

	private void resetTilePositions() {
		for (int i = 0; i < this.tileX.length; i++)
			this.tileX[i] = 0;
	}

	/**
	 * rowCount is the number of top-row tiles and colCount the number of bottom-row tiles. Each
	 * row is centred, then each next slot sits one cell plus one gap to the right of the previous;
	 * the += relies on resetTilePositions having zeroed the array.
	 */
	private void layoutTiles() {
		switch (this.gridSize) {
		case 4:
			this.rowCount = 4;
			// gridSize 4 has no bottom row; tileX[5] still gets a value from centerX with zero
			// items, but slot 5 is inactive and is never drawn.
			this.colCount = 0;
			break;
		case 5:
			this.rowCount = 3;
			this.colCount = 2;
			break;
		case 6:
			this.rowCount = 3;
			this.colCount = 3;
			break;
		case 7:
			this.rowCount = 4;
			this.colCount = 3;
			break;
		case 8:
			this.rowCount = 4;
			this.colCount = 4;
			break;
		case 9:
			this.rowCount = 5;
			this.colCount = 4;
			break;
		case 10:
			this.rowCount = 5;
			this.colCount = 5;
		}
		this.tileX[0] = centerX(this.rowCount, this.cellSize, this.gapSizes[(this.gridSize - 1)]);
		this.tileX[5] = centerX(this.colCount, this.cellSize, this.gapSizes[(this.gridSize - 1)]);
		for (int i = 1; i < this.rowCount; i++) {
			this.tileX[i] += this.tileX[(i - 1)] + this.gapSizes[(this.gridSize - 1)] + this.cellSize;
		}
		for (int i = 6; i < this.colCount + 5; i++) {
			this.tileX[i] += this.tileX[(i - 1)] + this.gapSizes[(this.gridSize - 1)] + this.cellSize;
		}
	}

	/**
	 * A tile's delay counts up from a negative value by one per frame; once it reaches 0 the tile
	 * steps through its frames and stops on frame 8, so tiles with different delays start falling
	 * at different times.
	 */
	private void advanceTileFrames() {
		for (int i = 0; i < this.tileX.length; i++)
			if (this.tileDelay[i] < 0) {
				this.tileDelay[i] += 1;
			} else if (this.tileFrame[i] < this.topRowY.length - 1)
				this.tileFrame[i] += 1;
	}

	/**
	 * Each sprite cell is drawn by clipping to the cell and offsetting the sheet. The offsets pick
	 * a column by theme level. A state-2 tile also gets an overlay 2 px wider on each side
	 * (35 = 31 + 4).
	 */
	private void drawTiles(Graphics gc) {
		// The animation advances inside drawing, so the drop speed follows the paint rate.
		advanceTileFrames();
		for (int i = 0; i < this.tileX.length; i++) {
			// Top-row and bottom-row slots differ only in their Y table and row offset.
			if ((i < 5) && (this.tileState[i] != 0)) {
				gc.setClip(this.tileX[i] + this.topRowOffsetX, this.topRowY[this.tileFrame[i]], this.cellSize, this.cellSize);
				gc.drawImage(this.spriteSheet, this.tileX[i] + this.topRowOffsetX - this.cursorOffsetX[level], this.topRowY[this.tileFrame[i]] - this.cursorOffsetY, Graphics.TOP | Graphics.LEFT);
				gc.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
				if (this.tileState[i] == 2) {
					gc.setClip(this.tileX[i] + this.topRowOffsetX - 2, this.topRowY[this.tileFrame[i]] - 2, this.shadowSize, this.shadowSize);
					gc.drawImage(this.spriteSheet, this.tileX[i] + this.topRowOffsetX - this.shadowOffsetX[level] - 2, this.topRowY[this.tileFrame[i]] - 2 - this.shadowOffsetY[level], Graphics.TOP | Graphics.LEFT);
					gc.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
				}
			} else if ((i >= 5) && (this.tileState[i] != 0)) {
				gc.setClip(this.tileX[i] + this.bottomRowOffsetX, this.bottomRowY[this.tileFrame[i]], this.cellSize, this.cellSize);
				gc.drawImage(this.spriteSheet, this.tileX[i] + this.bottomRowOffsetX - this.cursorOffsetX[level], this.bottomRowY[this.tileFrame[i]] - this.cursorOffsetY, Graphics.TOP | Graphics.LEFT);
				gc.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
				if (this.tileState[i] == 2) {
					gc.setClip(this.tileX[i] + this.bottomRowOffsetX - 2, this.bottomRowY[this.tileFrame[i]] - 2, this.shadowSize, this.shadowSize);
					gc.drawImage(this.spriteSheet, this.tileX[i] + this.bottomRowOffsetX - 2 - this.shadowOffsetX[level], this.bottomRowY[this.tileFrame[i]] - 2 - this.shadowOffsetY[level], Graphics.TOP | Graphics.LEFT);
					gc.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
				}
			}
			// drawTileLetters runs after each tile, so the last pass draws every letter above all
			// tiles.
			drawTileLetters(gc);
		}
	}

	/**
	 * The font is one horizontal strip of 28-pixel glyphs: clipping to one cell and shifting the
	 * strip left by letterIndex * 28 shows that glyph, so index 2 shifts 56 pixels. Y uses the
	 * tile's current frame so the letters fall with their tiles.
	 */
	private void drawTileLetters(Graphics gc) {
		for (int i = 0; i < this.tileX.length; i++) {
			if ((i < 5) && (this.tileState[i] != 0) && (this.letterIndex[i] != 30)) {
				this.letterDrawX[i] = (this.tileX[i] + this.topRowOffsetX + this.letterOffsetX);
				this.letterDrawY[i] = (this.topRowY[this.tileFrame[i]] + this.letterOffsetY - 1);
				gc.setClip(this.letterDrawX[i], this.letterDrawY[i], this.letterSize, this.letterSize);
				gc.drawImage(this.bigFont, this.letterDrawX[i] - this.letterIndex[i] * this.letterSize, this.letterDrawY[i], Graphics.TOP | Graphics.LEFT);
				gc.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
			} else if ((i >= 5) && (this.tileState[i] != 0) && (this.letterIndex[i] != 30)) {
				this.letterDrawX[i] = (this.tileX[i] + this.bottomRowOffsetX + this.bottomLetterOffsetX);
				this.letterDrawY[i] = (this.bottomRowY[this.tileFrame[i]] + this.letterOffsetY - 1);
				gc.setClip(this.letterDrawX[i], this.letterDrawY[i], this.letterSize, this.letterSize);
				gc.drawImage(this.bigFont, this.letterDrawX[i] - this.letterIndex[i] * this.letterSize, this.letterDrawY[i], Graphics.TOP | Graphics.LEFT);
				gc.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
			}
		}
	}

	/**
	 * Converts each letter of wordLetters to its alphabet index, skipping characters outside A-Z
	 * and stopping at 10, then deals them to active slots in slot order. "STAR" with gridSize 4
	 * gives 18, 19, 0, 17 on slots 0-3. All other slots, and active slots left over when the word
	 * is short, get 30.
	 */
	private void assignLetters() {
		for (int i = 0; i < this.wordLetters.length(); i++) {
			char ch = this.wordLetters.charAt(i);
			for (int j = 0; j < this.alphabet.length; j++)
				if ((ch == this.alphabet[j]) && (this.typedCount < 10)) {
					this.letterPositions[this.typedCount] = j;
					this.typedChars[this.typedCount] = this.alphabet[this.letterPositions[this.typedCount]];
					this.typedCount += 1;
					break;
				}
		}
		for (int i = 0; i < this.tileState.length; i++) {
			if ((this.tileState[i] != 0) && (this.revealedCount < this.typedCount)) {
				this.letterIndex[i] = this.letterPositions[this.revealedCount];
				this.tileLetters[i] = this.typedChars[this.revealedCount];
				this.revealedCount += 1;
			} else
				this.letterIndex[i] = 30;
		}
	}

	/**
	 * Layers are drawn back to front: black fill, background, HUD, tiles, answer panel, typed text
	 * and hint. Each clipped sprite draw restores the full-screen clip so later layers are not
	 * cut.
	 */
	private void drawPlaying(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		g.drawImage(game.introScreen.bgTileImg, 0, 0, 0);
		drawHud(g);
		drawTiles(g);
		g.setClip(panelX, panelY, panelWidth, panelHeight);
		g.drawImage(this.spriteSheet, this.panelX - slideOffset, this.panelY - frameOffsetY[level], Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		textRenderer.drawText(g, " " + this.answerBuffer.toString(), GameCanvas.centerX, panelY + 9, 2, 1, 4);
		textRenderer.drawText(g, "Press # to submit", GameCanvas.centerX, 262, 0, 1, this.level);
	}

	/**
	 * A framed panel made of two filled rectangles, the inner one 7 pixels in from the top-left,
	 * holds the title and the labels from words row 1, which sit 75 pixels lower than in the other
	 * lists.
	 */
	private void drawTimeOver(Graphics g1) {
		g1.drawImage(this.game.introScreen.bgTileImg, 0, 0, 0);
		g1.setColor(5424382);
		g1.fillRect(24, 89, 188, 179);
		g1.setColor(16777215);
		g1.fillRect(31, 97, 173, 162);
		textRenderer.drawText(g1, "Time Over!", GameCanvas.centerX - 6, 144, 3, 1, 3);
		for (int i = 0; i < wordCount; i++) {
			textRenderer.drawText(g1, words[screenState][i], GameCanvas.screenWidth / 2 - 3, listTopY + i * rowHeight + 75, 1, 1, this.level);
		}
	}

	/**
	 * Uses the same framed panel as the time-over screen, with fixed text.
	 */
	private void drawIncorrect(Graphics g) {
		g.drawImage(this.game.introScreen.bgTileImg, 0, 0, 0);
		g.setColor(5424382);
		g.fillRect(24, 89, 188, 179);
		g.setColor(16777215);
		g.fillRect(31, 97, 173, 162);
		textRenderer.drawText(g, "Incorrect Entry", GameCanvas.centerX - 6, 51, 3, 1, 3);
		textRenderer.drawText(g, "Try Again !", GameCanvas.centerX - 6, 124, 3, 1, 3);
		textRenderer.drawText(g, "We are looking for", GameCanvas.centerX - 6, 164, 2, 1, this.level);
		textRenderer.drawText(g, "some other word", GameCanvas.centerX - 6, 184, 2, 1, this.level);
	}

	/**
	 * A larger framed panel shows fixed text with the running total score on its second line.
	 */
	private void drawCongratulations(Graphics g1) {
		g1.drawImage(this.game.introScreen.bgTileImg, 0, 0, 0);
		g1.setColor(5424382);
		g1.fillRect(18, 49, 201, 207);
		g1.setColor(16777215);
		g1.fillRect(25, 56, 188, 193);
		textRenderer.drawText(g1, "Congratulations", GameCanvas.centerX - 6, 100, 3, 1, 3);
		textRenderer.drawText(g1, "Your total Score is", GameCanvas.centerX, this.listTopY + 44, 1, 1, this.level);
		textRenderer.drawText(g1, totalScore + ".", GameCanvas.centerX - 6, this.listTopY + this.rowHeight + 44, 1, 1, this.level);
		textRenderer.drawText(g1, "Download Bonus", GameCanvas.centerX - 6, this.listTopY + 2 * this.rowHeight + 44, 1, 1, this.level);
		textRenderer.drawText(g1, "Puzzles Free", GameCanvas.centerX - 6, this.listTopY + 3 * this.rowHeight + 44, 1, 1, this.level);
	}

	/**
	 * Each label from the solved screen's row of words is followed by the roundResults slot with
	 * the same index, so that row should not have more than six entries.
	 */
	private void drawSolved(Graphics g) {
		g.drawImage(game.introScreen.bgTileImg, 0, 0, 0);
		g.setColor(0);
		textRenderer.drawText(g, "You Solved It !", GameCanvas.centerX, this.titleY, 3, 1, 3);
		// The word number shown is puzzleIndex + 1.
		textRenderer.drawText(g, "Word : " + (game.introScreen.puzzleIndex + 1), 82, 72, 1, 0, this.level);
		for (int i = 0; i < wordCount; i++) {
			this.game.drawDotsAt(g, this.gridStartX - this.arrowOffsetX, this.listTopY + i * this.rowHeight + this.arrowOffsetY, 0);
			textRenderer.drawText(g, words[screenState][i] + " : " + roundResults[i], this.gridStartX, this.listTopY + i * this.rowHeight, 1, 0, this.level);
		}
	}

	/**
	 * The colour is chosen per pass from level and from whether the sound item (index 1) is
	 * selected; it colours the volume bars. The bars or the "Off" text sit on row 1 and are
	 * redrawn on every pass of the loop.
	 */
	private void drawMenu(Graphics g) {
		g.setColor(0);
		g.drawImage(this.game.introScreen.bgTileImg, 0, 0, 0);
		for (int i = 0; i < wordCount; i++) {
			if (selected == 1) {
				if (level == 0)
					g.setColor(144349);
				else if (level == 1)
					g.setColor(9699585);
				else if (level == 2)
					g.setColor(16462336);
			} else if (level == 0)
				g.setColor(623871);
			else if (level == 1) {
				g.setColor(16462336);
			} else if (level == 2) {
				g.setColor(102);
			}
			// volume bars beside the sound entry
			if (this.game.musicStarted) {
				if (this.game.volume == 1) {
					g.fillRect(this.gridStartX + 50, this.listTopY + 10 - 4 + (this.rowHeight + 14), 4, 4);
				} else if (this.game.volume == 2) {
					g.fillRect(this.gridStartX + 50, this.listTopY + 10 - 4 + (this.rowHeight + 14), 4, 4);
					g.fillRect(this.gridStartX + 50 + 8, this.listTopY + (this.rowHeight + 14) + 10 - 8, 4, 8);
				} else if (this.game.volume == 3) {
					g.fillRect(this.gridStartX + 50, this.listTopY + 10 - 4 + (this.rowHeight + 14), 4, 4);
					g.fillRect(this.gridStartX + 50 + 8, this.listTopY + (this.rowHeight + 14) + 10 - 8, 4, 8);
					g.fillRect(this.gridStartX + 50 + 16, this.listTopY + (this.rowHeight + 14) + 10 - 12, 4, 12);
				}
			} else if (selected == 1)
				textRenderer.drawText(g, "Off", this.gridStartX + 50, this.listTopY + (this.rowHeight + 16), 2, 0, this.game.introScreen.highColour);
			else {
				textRenderer.drawText(g, "Off", this.gridStartX + 50, this.listTopY + (this.rowHeight + 16), 2, 0, this.game.introScreen.dimColour);
			}

			// The selected item gets dot style 1 and the high colour. Dots step by rowHeight + 14
			// per row while the text steps by rowHeight + 16.
			if (i == selected) {
				this.game.drawDotsAt(g, this.gridStartX - this.arrowOffsetX, this.listTopY + i * (this.rowHeight + 14) + this.arrowOffsetY, 1);
				textRenderer.drawText(g, words[screenState][i], this.gridStartX, this.listTopY + i * (this.rowHeight + 16), 2, 0, this.game.introScreen.highColour);
			} else {
				this.game.drawDotsAt(g, this.gridStartX - this.arrowOffsetX, this.listTopY + i * (this.rowHeight + 14) + this.arrowOffsetY, 0);
				textRenderer.drawText(g, words[screenState][i], this.gridStartX, this.listTopY + i * (this.rowHeight + 16), 2, 0, this.game.introScreen.dimColour);
			}
		}
	}

	/**
	 * Same layout as the menu, marking listIndex; moving through the list has already swapped the
	 * background to the highlighted theme.
	 */
	private void drawLevelList(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		g.drawImage(this.game.introScreen.bgTileImg, 0, 0, 0);
		for (int i = 0; i < wordCount; i++) {
			if (i == listIndex) {
				this.game.drawDotsAt(g, this.gridStartX - this.arrowOffsetX, this.listTopY + i * (this.rowHeight + 14) + this.arrowOffsetY, 1);
				textRenderer.drawText(g, words[screenState][i], this.gridStartX, this.listTopY + i * (this.rowHeight + 16), 2, 0, this.game.introScreen.highColour);
			} else {
				this.game.drawDotsAt(g, this.gridStartX - this.arrowOffsetX, this.listTopY + i * (this.rowHeight + 14) + this.arrowOffsetY, 0);
				textRenderer.drawText(g, words[screenState][i], this.gridStartX, this.listTopY + i * (this.rowHeight + 16), 2, 0, this.game.introScreen.dimColour);
			}
		}
	}

	/**
	 * Shows the exit question over the current background; the answer comes through advance or
	 * confirm.
	 */
	private void drawExitDialog(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		g.drawImage(this.game.introScreen.bgTileImg, 0, 0, 0);
		g.setColor(0);
		textRenderer.drawText(g, "Do you want to", GameCanvas.centerX, GameCanvas.centerY - 20, 1, 1, this.level);
		textRenderer.drawText(g, "exit current game?", GameCanvas.centerX, GameCanvas.centerY + 10, 1, 1, this.level);
	}

	/**
	 * Passes the soft-key label pair for each state to the canvas; the solved screen switches pair
	 * once resultShown is set.
	 */
	public final void paintBanner(Graphics g2) {
		switch (screenState) {

		case STATE_PLAY:
			this.game.drawSoftKeyLabels(g2, 4, 11);
			break;

		case STATE_TIME_OVER:
			this.game.drawSoftKeyLabels(g2, 9, 9);
			break;

		case STATE_SOLVED:
			if (!this.resultShown)
				this.game.drawSoftKeyLabels(g2, 10, 9);
			else
				this.game.drawSoftKeyLabels(g2, 9, 15);
			break;

		case STATE_CATEGORIES:
			this.game.drawSoftKeyLabels(g2, 2, 9);
			break;

		case STATE_CONGRATS:
			this.game.drawSoftKeyLabels(g2, 12, 6);
			break;

		case 4:
			this.game.drawSoftKeyLabels(g2, 2, 8);
			break;

		case STATE_EXIT:
			this.game.drawSoftKeyLabels(g2, 0, 1);
			break;

		case 6:
			this.game.drawSoftKeyLabels(g2, 9, 8);
			break;

		case STATE_INCORRECT_ENT:
			this.game.drawSoftKeyLabels(g2, 9, 8);
			break;

		case STATE_WORDLIST:
			this.game.drawSoftKeyLabels(g2, 0, 1);
			break;

		}
	}

	/**
	 * Copies the current puzzle position, elapsed seconds, partial answer, total score and
	 * difficulty into midlet fields; the exit path calls it after updating the puzzle flag.
	 */
	private void copyStateToSave() {
		this.game.midlet.savedWordIndex = this.game.introScreen.puzzleIndex;
		this.game.midlet.savedPuzzle = this.game.introScreen.selectedPuzzle;
		this.game.midlet.savedSeconds = this.seconds;
		this.game.midlet.savedAnswer = this.answerBuffer.toString();
		this.game.midlet.totalScore = this.totalScore;
		this.game.midlet.savedDifficulty = this.game.introScreen.difficulty;
	}

	/**
	 * Returns the size of the solved-flag array for the difficulty, or 0 for any other value.
	 */
	private int countPuzzles(int difficulty) {
		if (difficulty == 0)
			return this.game.midlet.saveData.easySolved.length;
		if (difficulty == 1)
			return this.game.midlet.saveData.mediumSolved.length;
		if (difficulty == 2)
			return this.game.midlet.saveData.hardSolved.length;
		return 0;
	}

	/**
	 * True only if hasFlag holds for every index; when countPuzzles is 0 the loop never runs and
	 * the result is true.
	 */
	private boolean allPuzzlesSolved() {
		for (int i = 0; i < countPuzzles(this.game.introScreen.difficulty); i++) {
			if (!this.game.hasFlag(i, this.game.introScreen.difficulty))
				return false;
		}
		return true;
	}

	/**
	 * Forward action for each state. From play it opens the pause menu with the first item chosen.
	 */
	public final void advance() {
		switch (screenState) {

		case STATE_PLAY:
			screenState = STATE_CATEGORIES;
			wordCount = countWordsIn(screenState);
			selected = 0;
			break;

		// While puzzles has more words, the next word of the same puzzle loads; after the last
		// one, control passes to intro screen 19 through GameCanvas.state 3.
		case STATE_SOLVED:
			if (this.game.introScreen.puzzleIndex < this.game.introScreen.puzzles.length - 1) {
				this.game.introScreen.puzzleIndex += 1;
				this.game.introScreen.loadCurrentPuzzle();
				screenState = STATE_PLAY;
			} else {
				GameCanvas.state = 3;
				this.game.introScreen.screen = 19;
			}
			break;

		// Menu items: 0 resumes, 1 steps volume up to 3 and then wraps to 0 with music off, 2
		// opens the level list with running cleared so it returns here, 3 asks whether to exit.
		case STATE_CATEGORIES:
			switch (selected) {
			case 0:
				screenState = STATE_PLAY;
				break;
			case 1:
				if (this.game.volume < 3) {
					this.game.musicStarted = true;
					this.game.volume += 1;
					this.game.musicPlayer.playTrack((byte) level);
				} else {
					this.game.volume = 0;
					this.game.musicStarted = false;
					this.game.musicPlayer.stopMusic();
				}
				break;
			case 2:
				screenState = 4;
				wordCount = countWordsIn(screenState);
				GameCanvas.running = false;
				break;
			case 3:
				screenState = STATE_EXIT;
				wordCount = countWordsIn(screenState);
			}
			break;

		// The highlighted theme becomes level and startLevel and the music restarts on the
		// matching track; running then decides between leaving for intro screen 7 and returning to
		// the menu with item 2 chosen.
		case 4:
			if (GameCanvas.running) {
				level = listIndex;
				this.game.midlet.startLevel = level;
				loadBackground(level);
				if (this.game.musicStarted) {
					this.game.musicPlayer.stopMusic();
					this.game.musicPlayer.playTrack((byte) level);
				}
				GameCanvas.state = 3;
				game.introScreen.screen = 7;
				game.introScreen.itemCount = game.introScreen.countItems(game.introScreen.screen);
			} else {
				level = listIndex;
				this.game.midlet.startLevel = level;
				loadBackground(level);
				if (this.game.musicStarted) {
					this.game.musicPlayer.stopMusic();
					this.game.musicPlayer.playTrack((byte) level);
				}
				screenState = STATE_CATEGORIES;
				wordCount = countWordsIn(screenState);
				selected = 2;
			}
			break;

		// savedUnsolved is computed before setFlag marks the puzzle, so it records whether the
		// flag was clear beforehand.
		case STATE_EXIT:
			GameCanvas.state = 3;
			game.introScreen.screen = 19;

			if (this.game.hasFlag(this.game.introScreen.selectedPuzzle, this.game.introScreen.difficulty))
				this.game.midlet.savedUnsolved = false;
			else {
				this.game.midlet.savedUnsolved = true;
			}
			this.game.setFlag(this.game.introScreen.selectedPuzzle, this.game.introScreen.difficulty);

			copyStateToSave();
			this.game.introScreen.selection = this.game.introScreen.minSelection;
			break;

		// Sets the intro screen's minimum selection to 1 and its selection to 0, then hands
		// control to the intro screen.
		case STATE_WORDLIST:
			game.introScreen.minSelection = 1;
			game.introScreen.selection = 0;
			GameCanvas.state = 3;
			break;

		// Returns to intro screen 2 with returning set and the total score copied to the midlet.
		case STATE_CONGRATS:
			GameCanvas.state = 3;
			game.introScreen.screen = 2;
			game.introScreen.itemCount = game.introScreen.countItems(game.introScreen.screen);
			game.introScreen.returning = true;
			game.midlet.totalScore = this.totalScore;
		}
	}

	/**
	 * Second action for each state; in play it deletes the last typed letter.
	 */
	public final void confirm() {
		switch (screenState) {

		case STATE_PLAY:
			deleteLastLetter();
			break;

		case STATE_SOLVED:
			// The solved screen only acts here after the last word of the puzzle.
			if (this.game.introScreen.puzzleIndex >= this.game.introScreen.puzzles.length - 1) {
				GameCanvas.state = 3;
				this.game.introScreen.screen = 19;
			}
			break;

		case STATE_CATEGORIES:
			break;

		// The level list falls through to the exit case; both are cancel paths. Reloading the
		// background for the current level undoes the preview that moveUp and moveDown loaded for
		// listIndex.
		case 4:

		case STATE_EXIT:
			if (!GameCanvas.running) {
				loadBackground(level);
				screenState = STATE_CATEGORIES;
				wordCount = countWordsIn(screenState);
			} else if (GameCanvas.running) {
				loadBackground(level);
				GameCanvas.state = 3;
				game.introScreen.screen = 7;
				game.introScreen.itemCount = game.introScreen.countItems(game.introScreen.screen);
			}
			break;

		// Loads the next word if there is one. Otherwise the word list opens when every puzzle of
		// the difficulty is flagged; if not, selection moves to the next puzzle and wraps to 0
		// past countPuzzles.
		case STATE_CONGRATS:
			if (this.game.introScreen.puzzleIndex < this.game.introScreen.puzzles.length - 1) {
				this.game.introScreen.puzzleIndex += 1;
				this.game.introScreen.loadCurrentPuzzle();
				screenState = STATE_PLAY;
			} else if (allPuzzlesSolved()) {
				screenState = STATE_WORDLIST;
				wordCount = countWordsIn(screenState);
			} else {
				game.introScreen.selectedPuzzle += 1;
				if (this.game.introScreen.selectedPuzzle >= countPuzzles(this.game.introScreen.difficulty)) {
					this.game.introScreen.selectedPuzzle = 0;
				}

				// Puzzles 0-9 read one line from the bundled puzzle and solution resources for the
				// difficulty.
				if (game.introScreen.selectedPuzzle < 10) {
					if (this.game.introScreen.difficulty == 0) {
						this.game.introScreen.puzzles = this.game.introScreen.readResourceLines(this.game.introScreen.selectedPuzzle, "/puzzles/easy.txt");
						this.game.introScreen.solutions = this.game.introScreen.readResourceLines(this.game.introScreen.selectedPuzzle, "/puzzles/easySolution.txt");
					} else if (this.game.introScreen.difficulty == 1) {
						this.game.introScreen.puzzles = this.game.introScreen.readResourceLines(this.game.introScreen.selectedPuzzle, "/puzzles/medium.txt");
						this.game.introScreen.solutions = this.game.introScreen.readResourceLines(this.game.introScreen.selectedPuzzle, "/puzzles/mediumSolution.txt");
					} else if (this.game.introScreen.difficulty == 2) {
						this.game.introScreen.puzzles = this.game.introScreen.readResourceLines(this.game.introScreen.selectedPuzzle, "/puzzles/hard.txt");
						this.game.introScreen.solutions = this.game.introScreen.readResourceLines(this.game.introScreen.selectedPuzzle, "/puzzles/hardSolution.txt");
					}
				} else if (game.introScreen.selectedPuzzle >= 10) {
					// puzzles past the first ten come from the record store
					try {
						// The record index is selectedPuzzle - 10 + 1, so puzzle 10 reads record 1
						// and puzzle 12 reads record 3. On either exception, puzzles and solutions
						// keep their previous contents and the flow still loads a puzzle and
						// starts play.
						if (this.game.introScreen.difficulty == 0) {
							this.game.introScreen.puzzles = GameSave.loadStoredPuzzles(0, this.game.introScreen.selectedPuzzle - 10 + 1);
							this.game.introScreen.solutions = GameSave.loadStoredSolutions(0, this.game.introScreen.selectedPuzzle - 10 + 1);
						} else if (this.game.introScreen.difficulty == 1) {
							this.game.introScreen.puzzles = GameSave.loadStoredPuzzles(1, this.game.introScreen.selectedPuzzle - 10 + 1);
							this.game.introScreen.solutions = GameSave.loadStoredSolutions(1, this.game.introScreen.selectedPuzzle - 10 + 1);
						} else if (this.game.introScreen.difficulty == 2) {
							this.game.introScreen.puzzles = GameSave.loadStoredPuzzles(2, this.game.introScreen.selectedPuzzle - 10 + 1);
							this.game.introScreen.solutions = GameSave.loadStoredSolutions(2, this.game.introScreen.selectedPuzzle - 10 + 1);
						}
					} catch (IOException e) {
						e.printStackTrace();
					} catch (RecordStoreException e) {
						e.printStackTrace();
					}
				}
				this.game.introScreen.loadCurrentPuzzle();
				screenState = STATE_PLAY;
			}
			break;

		case STATE_INCORRECT_ENT:
			screenState = STATE_PLAY;
			break;

		// Returns to intro screen 0, clears the midlet's continue flag and resets the intro
		// selection to 1.
		case STATE_WORDLIST:
			GameCanvas.state = 3;
			this.game.introScreen.screen = 0;
			game.introScreen.itemCount = game.introScreen.countItems(game.introScreen.screen);
			game.midlet.savedContinue = false;
			this.game.introScreen.selection = 1;
			this.game.introScreen.minSelection = 1;
			break;

		}
	}

	/**
	 * Moves up with wrap-around: from the first item it jumps to the last. In the level list each
	 * move previews that theme's background.
	 */
	public final void moveUp() {
		switch (screenState) {

		case STATE_PLAY:
			break;

		case STATE_TIME_OVER:
			break;

		case STATE_SOLVED:
			break;

		case STATE_CATEGORIES:
			if (this.selected > 0)
				this.selected -= 1;
			else
				this.selected = (this.wordCount - 1);
			break;

		case 4:
			if (this.listIndex > 0)
				this.listIndex -= 1;
			else {
				this.listIndex = (this.wordCount - 1);
			}
			loadBackground(this.listIndex);
			break;
		}
	}

	/**
	 * Mirror of moveUp: from the last item it wraps to 0, and in the level list it previews the
	 * background.
	 */
	public final void moveDown() {
		switch (screenState) {

		case STATE_PLAY:
			break;

		case STATE_TIME_OVER:
			break;

		case STATE_SOLVED:
			break;

		case STATE_CATEGORIES:
			if (this.selected < this.wordCount - 1)
				this.selected += 1;
			else
				this.selected = 0;
			break;

		case 4:
			if (this.listIndex < this.wordCount - 1)
				this.listIndex += 1;
			else {
				this.listIndex = 0;
			}
			loadBackground(this.listIndex);
			break;
		}
	}

	/**
	 * On the sound item, steps volume down; from 1 or 0 it goes to 0 and stops the music. Other
	 * items ignore left.
	 */
	public final void moveLeft() {
		switch (screenState) {

		case STATE_PLAY:
			break;

		case STATE_TIME_OVER:
			break;

		case STATE_SOLVED:
			break;

		case STATE_CATEGORIES:
			switch (this.selected) {
			case 1:
				if (this.game.volume > 1) {
					this.game.musicStarted = true;
					this.game.volume -= 1;
					this.game.musicPlayer.playTrack((byte) level);
				} else {
					this.game.volume = 0;
					this.game.musicStarted = false;
					this.game.musicPlayer.stopMusic();
				}
				break;
			}
		}
	}

	/**
	 * Steps volume up to 3 and stays there, unlike select, which wraps to 0.
	 */
	public final void moveRight() {
		switch (screenState) {

		case STATE_PLAY:
			break;

		case STATE_TIME_OVER:
			break;

		case STATE_SOLVED:
			break;

		case STATE_CATEGORIES:
			switch (this.selected) {
			case 1:
				if (this.game.volume < 3) {
					this.game.musicStarted = true;
					this.game.volume += 1;
					this.game.musicPlayer.playTrack((byte) level);
				}
				break;
			}
			break;
		}
	}

	/**
	 * Matches advance for the menu and the level list. The solved screen goes to advance until
	 * resultShown is set, then to confirm.
	 */
	public final void handleSelect() {
		switch (screenState) {

		case STATE_PLAY:
			break;

		case STATE_TIME_OVER:
			// Time over restarts the same puzzle, with a new tile drop and clock.
			resetGame();
			screenState = STATE_PLAY;
			break;

		case STATE_SOLVED:
			if (!this.resultShown)
				advance();
			else
				confirm();
			break;

		case STATE_CATEGORIES:
			switch (selected) {
			case 0:
				screenState = STATE_PLAY;
				break;
			case 1:
				if (this.game.volume < 3) {
					this.game.musicStarted = true;
					this.game.volume += 1;
					this.game.musicPlayer.playTrack((byte) level);
				} else {
					this.game.volume = 0;
					this.game.musicStarted = false;
					this.game.musicPlayer.stopMusic();
				}
				break;
			case 2:
				screenState = 4;
				wordCount = countWordsIn(screenState);
				GameCanvas.running = false;
				break;
			case 3:
				screenState = STATE_EXIT;
				wordCount = countWordsIn(screenState);
			}
			break;

		case 4:
			if (GameCanvas.running) {
				level = listIndex;
				this.game.midlet.startLevel = level;
				loadBackground(level);
				if (this.game.musicStarted) {
					this.game.musicPlayer.stopMusic();
					this.game.musicPlayer.playTrack((byte) level);
				}
				GameCanvas.state = 3;
				game.introScreen.screen = 7;
				game.introScreen.itemCount = game.introScreen.countItems(game.introScreen.screen);
			} else {
				level = listIndex;
				this.game.midlet.startLevel = level;
				loadBackground(level);
				if (this.game.musicStarted) {
					this.game.musicPlayer.stopMusic();
					this.game.musicPlayer.playTrack((byte) level);
				}
				screenState = STATE_CATEGORIES;
				wordCount = countWordsIn(screenState);
				selected = 2;
			}
			break;
		}
	}

	/**
	 * Counts non-null entries in the row. The draw loops read indices 0..count-1, so a row should
	 * keep its nulls only at the end.
	 */
	public final int countWordsIn(int index) {
		int count = 0;
		for (int j = 0; j < this.words[index].length; j++) {
			if (this.words[index][j] != null) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Works only when cursorPos is above 0. It resyncs the caret to the buffer end and ends any
	 * pending multi-tap before deleting, so the letter removed is the last one; then it recomputes
	 * highlights. Returns whether the caret allowed a delete.
	 */
	private boolean deleteLastLetter() {
		if (this.cursorPos > 0) {
			this.cursorPos = this.answerBuffer.length();
			this.textLength = this.answerBuffer.length();
			this.holdCounter = 0;
			this.letterEntering = false;
			if (this.answerBuffer.length() > this.cursorPos - 1) {
				this.answerBuffer.charAt(this.cursorPos - 1);
				this.answerBuffer.deleteCharAt(this.cursorPos - 1);
				this.textLength = this.answerBuffer.length();
				this.cursorPos = this.answerBuffer.length();
				refreshTileStates();
			}
			return true;
		}
		return false;
	}

	/**
	 * Removes the character under the caret, which during multi-tap is the letter just inserted,
	 * so typeLetters can swap it for the next letter.
	 */
	private void deleteCharAtCaret() {
		if (this.cursorPos >= 0) {
			this.answerBuffer.deleteCharAt(this.cursorPos);
			this.textLength = this.answerBuffer.length();
		}
	}

	// multi-tap entry: repeated presses of the same key cycle through its letters
	private void typeLetters(char[] letters, int count) {
		// Trace for key 2: the first press inserts A (inputIndex 1), the next two swap it to B and
		// then C. The fourth press finds inputIndex equal to count, resets it and leaves C; the
		// fifth brings back A.
		this.textLength = this.answerBuffer.length();
		if (!this.letterEntering) {
			if (this.textLength < this.maxAnswerLength) {
				this.holdCounter = 0;
				this.inputIndex = 0;
				char ch = letters[this.inputIndex];
				this.inputIndex += 1;
				this.letterEntering = true;
				insertChar(this.answerBuffer, ch, this.cursorPos);
				this.textLength = this.answerBuffer.length();
			}
		} else if (this.lastKey == this.prevKey) {
			this.holdCounter = 0;
			if (this.inputIndex < count) {
				deleteCharAtCaret();
				char ch = letters[this.inputIndex];
				this.inputIndex += 1;
				insertChar(this.answerBuffer, ch, this.cursorPos);
				this.textLength = this.answerBuffer.length();
			} else {
				this.inputIndex = 0;
			}
		} else if (this.textLength < this.maxAnswerLength) {
			if (moveCaretRight()) {
				this.holdCounter = 0;
				this.inputIndex = 0;
				char ch = letters[this.inputIndex];
				this.inputIndex += 1;
				this.letterEntering = true;
				insertChar(this.answerBuffer, ch, this.cursorPos);
				this.textLength = this.answerBuffer.length();
			}
		}
		refreshTileStates();
	}

	/**
	 * Recomputes highlights from scratch: it turns shown slots back to 1, then for each typed
	 * character marks the first slot still in state 1 that holds that letter. Repeated letters
	 * claim separate slots: "AA" lights two A tiles when there are two, else one.
	 */
	private void refreshTileStates() {
		setupTileLayout();
		for (int i = 0; i < this.answerBuffer.length(); i++) {
			for (int j = 0; j < this.tileLetters.length; j++) {
				if ((this.answerBuffer.charAt(i) == this.tileLetters[j]) && (this.tileState[j] == 1) && (this.tileLetters[j] != ' ')) {
					this.tileState[j] = 2;
					break;
				}
			}
		}
	}

	private void insertChar(StringBuffer buffer, char letter, int position) {
		buffer.insert(position, letter);
	}

	/**
	 * Called between presses. After ten calls with no press, the next call commits the pending
	 * letter and moves the caret right, so a further press of the same key starts a new letter
	 * instead of cycling.
	 */
	public final void updateHold() {
		if (this.letterEntering)
			if (this.holdCounter < 10) {
				this.holdCounter += 1;
			} else {
				this.holdCounter = 0;
				this.letterEntering = false;
				moveCaretRight();
			}
	}

	/**
	 * The caret may not pass maxAnswerLength; returns false at the cap so typeLetters skips the
	 * insert.
	 */
	private boolean moveCaretRight() {
		if (this.cursorPos < this.maxAnswerLength) {
			this.cursorPos += 1;
			return true;
		}
		return false;
	}

	/**
	 * In play, lastKey is set before handling and prevKey after it, so typeLetters compares this
	 * key with the one before. Keys follow the phone keypad letter groups; 1, 0 and * type
	 * nothing.
	 */
	public final void onKeyPressed(int keyCode) {
		if (screenState == STATE_PLAY) {
			this.lastKey = keyCode;
			this.game.getKeyName(keyCode);
		}
		// Outside play, 2 and 8 move up and down and 5 acts as select.
		switch (keyCode) {

		case Canvas.KEY_NUM2:
			if (screenState == STATE_PLAY) {
				char[] letters = { 'A', 'B', 'C' };
				typeLetters(letters, letters.length);
			} else {
				moveUp();
			}
			break;

		case Canvas.KEY_NUM8:
			if (screenState == STATE_PLAY) {
				char[] letters = { 'T', 'U', 'V' };
				typeLetters(letters, letters.length);
			} else {
				moveDown();
			}
			break;

		case Canvas.KEY_NUM5:
			if (screenState == STATE_PLAY) {
				char[] letters = { 'J', 'K', 'L' };
				typeLetters(letters, letters.length);
			} else if (screenState == STATE_TIME_OVER) {
				resetGame();
				screenState = STATE_PLAY;
			} else if (screenState == STATE_SOLVED) {
				handleSelect();
			}
			break;

		case Canvas.KEY_POUND:
			if (screenState == STATE_PLAY) {
				// The typed answer must match exactly, including case and length. A match records
				// the score once and sets resultShown on the word at puzzleIndex 9; a miss shows
				// the incorrect-entry screen and leaves the answer as typed.
				if (this.expectedAnswer.compareTo(this.answerBuffer.toString()) == 0) {
					screenState = STATE_SOLVED;
					wordCount = countWordsIn(screenState);
					recordRoundScore();
					if (this.game.introScreen.puzzleIndex == 9) {
						this.resultShown = true;
					}
				} else {
					screenState = STATE_INCORRECT_ENT;
				}
				break;
			}
			break;

		case Canvas.KEY_NUM9:
			if (screenState == STATE_PLAY) {
				char[] letters = { 'W', 'X', 'Y', 'Z' };
				typeLetters(letters, letters.length);
			}
			break;

		case Canvas.KEY_NUM3:
			if (screenState == STATE_PLAY) {
				char[] letters = { 'D', 'E', 'F' };
				typeLetters(letters, letters.length);
			}
			break;

		case Canvas.KEY_NUM4:
			if (screenState == STATE_PLAY) {
				char[] letters = { 'G', 'H', 'I' };
				typeLetters(letters, letters.length);
			}
			break;

		case Canvas.KEY_NUM6:
			if (screenState == STATE_PLAY) {
				char[] letters = { 'M', 'N', 'O' };
				typeLetters(letters, letters.length);
			}
			break;

		case Canvas.KEY_NUM7:
			if (screenState == STATE_PLAY) {
				char[] letters = { 'P', 'Q', 'R', 'S' };
				typeLetters(letters, letters.length);
			}
			break;
		}
		if (screenState == STATE_PLAY)
			this.prevKey = keyCode;
	}

	/**
	 * Copies the stored slots for the three difficulties into the best arrays, so recordRoundScore
	 * compares against saved values.
	 */
	public final void loadBestStats() {
		easyBest[0] = game.midlet.saveData.scores[0];
		easyBest[1] = game.midlet.saveData.stars[0];
		easyBest[2] = game.midlet.saveData.times[0];
		easyBest[3] = game.midlet.saveData.moves[0];
		mediumBest[0] = game.midlet.saveData.scores[1];
		mediumBest[1] = game.midlet.saveData.stars[1];
		mediumBest[2] = game.midlet.saveData.times[1];
		mediumBest[3] = game.midlet.saveData.moves[1];
		hardBest[0] = game.midlet.saveData.scores[2];
		hardBest[1] = game.midlet.saveData.stars[2];
		hardBest[2] = game.midlet.saveData.times[2];
		hardBest[3] = game.midlet.saveData.moves[2];
	}

	public final void resetRoundScore() {
		this.baseScore = 0;
		this.timeBonus = 0;
	}

	/**
	 * Clears round and per-difficulty totals; totalScore is left as it is.
	 */
	public final void resetStats() {
		this.baseScore = 0;
		this.timeBonus = 0;
		this.roundScore = 0;
		this.easyScore = 0;
		this.easyCount = 0;
		this.easyTime = 0;
		this.mediumScore = 0;
		this.mediumCount = 0;
		this.mediumTime = 0;
		this.hardScore = 0;
		this.hardCount = 0;
		this.hardTime = 0;
	}

	/**
	 * Scores by the quarter of timeLimit in which seconds falls, with strict bounds. For Novice
	 * (limit 60): under 15 gives 150 + 50, 16-29 gives 100 + 50, 31-44 gives 50 + 50, and 46 or
	 * more gives 50 alone. Amateur doubles these amounts and Expert quadruples them.
	 */
	private void recordRoundScore() {
		if (this.seconds < this.timeLimit / 4) {
			if (this.game.introScreen.difficulty == 0) {
				this.baseScore += 150;
				this.timeBonus += 50;
			} else if (this.game.introScreen.difficulty == 1) {
				this.baseScore += 300;
				this.timeBonus += 100;
			} else if (this.game.introScreen.difficulty == 2) {
				this.baseScore += 600;
				this.timeBonus += 200;
			}
		} else if ((this.seconds > this.timeLimit / 4) && (this.seconds < this.timeLimit / 2)) {
			if (this.game.introScreen.difficulty == 0) {
				this.baseScore += 100;
				this.timeBonus += 50;
			} else if (this.game.introScreen.difficulty == 1) {
				this.baseScore += 200;
				this.timeBonus += 100;
			} else if (this.game.introScreen.difficulty == 2) {
				this.baseScore += 400;
				this.timeBonus += 200;
			}
		} else if ((this.seconds > this.timeLimit / 2) && (this.seconds < this.timeLimit * 3 / 4)) {
			if (this.game.introScreen.difficulty == 0) {
				this.baseScore += 50;
				this.timeBonus += 50;
			} else if (this.game.introScreen.difficulty == 1) {
				this.baseScore += 100;
				this.timeBonus += 100;
			} else if (this.game.introScreen.difficulty == 2) {
				this.baseScore += 200;
				this.timeBonus += 200;
			}
		} else if (this.seconds > this.timeLimit * 3 / 4) {
			if (this.game.introScreen.difficulty == 0) {
				this.baseScore += 50;
			} else if (this.game.introScreen.difficulty == 1) {
				this.baseScore += 100;
			} else if (this.game.introScreen.difficulty == 2) {
				this.baseScore += 200;
			}
		}
		// The round's sum is added to the running total and to the running totals for the current
		// difficulty.
		this.roundScore = (this.baseScore + this.timeBonus);
		this.totalScore += this.roundScore;

		if (this.game.introScreen.difficulty == 0) {
			this.easyScore += this.roundScore;
			this.easyCount += 1;
			this.easyTime += this.seconds;
		} else if (this.game.introScreen.difficulty == 1) {
			this.mediumScore += this.roundScore;
			this.mediumCount += 1;
			this.mediumTime += this.seconds;
		} else if (this.game.introScreen.difficulty == 2) {
			this.hardScore += this.roundScore;
			this.hardCount += 1;
			this.hardTime += this.seconds;
		}
		// Slot 4 is the total before this round, found by subtracting the round score from the new
		// total.
		this.roundResults[0] = this.seconds;
		this.roundResults[1] = this.baseScore;
		this.roundResults[2] = this.timeBonus;
		this.roundResults[3] = this.roundScore;
		this.roundResults[4] = (this.totalScore - this.roundScore);
		this.roundResults[5] = this.totalScore;
		this.baseScore = 0;
		this.timeBonus = 0;
		this.roundScore = 0;
		this.game.midlet.totalScore = this.totalScore;
		// The best values are replaced only when the running score for the difficulty beats the
		// stored one. The average divides by a count incremented just above, so the divisor is at
		// least 1.
		if (this.game.introScreen.difficulty == 0) {
			if (this.easyBest[1] < this.easyScore) {
				this.easyBest[0] = this.easyCount;
				this.easyBest[1] = this.easyScore;
				this.easyBest[2] = this.roundResults[0];
				this.easyBest[3] = (this.easyTime / this.easyCount);
				// The saveData arrays keep the slot layout that loadBestStats reads back: scores
				// holds the solve count, stars the running score, times the last solve time and
				// moves the average time.
				this.game.midlet.saveData.scores[0] = this.easyCount;
				this.game.midlet.saveData.stars[0] = this.easyScore;
				this.game.midlet.saveData.times[0] = this.roundResults[0];
				this.game.midlet.saveData.moves[0] = (this.easyTime / this.easyCount);
			}
		} else if (this.game.introScreen.difficulty == 1) {
			if (this.mediumBest[1] < this.mediumScore) {
				this.mediumBest[0] = this.mediumCount;
				this.mediumBest[1] = this.mediumScore;
				this.mediumBest[2] = this.roundResults[0];
				this.mediumBest[3] = (this.mediumTime / this.mediumCount);
				this.game.midlet.saveData.scores[1] = this.mediumCount;
				this.game.midlet.saveData.stars[1] = this.mediumScore;
				this.game.midlet.saveData.times[1] = this.roundResults[0];
				this.game.midlet.saveData.moves[1] = (this.mediumTime / this.mediumCount);
			}
		} else if (this.game.introScreen.difficulty == 2) {
			if (this.hardBest[1] < this.hardScore) {
				this.hardBest[0] = this.hardCount;
				this.hardBest[1] = this.hardScore;
				this.hardBest[2] = this.roundResults[0];
				this.hardBest[3] = (this.hardTime / this.hardCount);
				this.game.midlet.saveData.scores[2] = this.hardCount;
				this.game.midlet.saveData.stars[2] = this.hardScore;
				this.game.midlet.saveData.times[2] = this.roundResults[0];
				this.game.midlet.saveData.moves[2] = (this.hardTime / this.hardCount);
			}
		}
	}
}
