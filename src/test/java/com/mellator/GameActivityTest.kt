/*
 * Drives GameActivity under Robolectric by tapping real views, then checks piece margins,
 * clickability, visibility and the turn fields. Helpers jump the game into a wanted state:
 * giveTurn sets the player directly, rollUntil retaps the dice while undoing each unwanted roll,
 * and move replaces the roll and the position before tapping a piece. Each colour's table of cells
 * and squares ties the expected board coordinates to the track numbering, which the loop test
 * checks square by square. The last test rasterises CanvasBoardDraw and samples pixels in the same
 * cell geometry.
 */
package com.mellator

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import kotlin.math.abs
import kotlin.reflect.KMutableProperty1

@RunWith(RobolectricTestRunner::class)
class GameActivityTest {

    /** A colour's views, cells (column to row) and track squares, and its first piece's fields. */
    private class Colour(
        val turn: Int, val pieces: List<Int>, val indicator: Int, val base: Pair<Int, Int>,
        val releaseSquare: Int, val release: Pair<Int, Int>, val approach: Pair<Int, Int>, val home: Pair<Int, Int>,
        val position: KMutableProperty1<GameActivity, Int>, val active: KMutableProperty1<GameActivity, Int>,
    ) {
        /**
         * Only the first piece's position and active fields are listed, so moves and captures use
         * pieces[0]. approachSquare below wraps releaseSquare - 4 into 1..52: green's 1 gives 49,
         * and yellow's 14 gives 10.
         */
        val piece get() = pieces[0]

        // four squares before the release square, which is two before the home column
        val approachSquare get() = (releaseSquare + 47) % 52 + 1
    }

    /**
     * Arguments are the turn number, the piece ids, the indicator, the base's top-left cell, the
     * release square's number, then the release, approach and home cells, all as (column, row).
     */
    private val green = Colour(
        1, listOf(R.id.green1, R.id.green2, R.id.green3, R.id.green4), R.id.green_player, 0 to 0,
        1, 1 to 6, 1 to 8, 2 to 7, GameActivity::green1Position, GameActivity::greenPiece1Active
    )
    private val yellow = Colour(
        2, listOf(R.id.yellow1, R.id.yellow2, R.id.yellow3, R.id.yellow4), R.id.yellow_player, 9 to 0,
        14, 8 to 1, 6 to 1, 7 to 2, GameActivity::yellow1Position, GameActivity::yellowPiece1Active
    )
    private val blue = Colour(
        3, listOf(R.id.blue1, R.id.blue2, R.id.blue3, R.id.blue4), R.id.blue_player, 9 to 9,
        27, 13 to 8, 13 to 6, 12 to 7, GameActivity::blue1Position, GameActivity::bluePiece1Active
    )
    private val red = Colour(
        4, listOf(R.id.red1, R.id.red2, R.id.red3, R.id.red4), R.id.red_player, 0 to 9,
        40, 6 to 13, 8 to 13, 7 to 12, GameActivity::red1Position, GameActivity::redPiece1Active
    )
    /**
     * In turn order, so colours[turn % 4] is the colour that follows the one holding that turn.
     */
    private val colours = listOf(green, yellow, blue, red)

    /**
     * Indexed by roll value minus one.
     */
    private val faces = listOf(R.drawable.one, R.drawable.two, R.drawable.three, R.drawable.four, R.drawable.five, R.drawable.six)

    /**
     * setup() brings the activity up to a resumed, visible state, so layout and the first turn
     * exist before any assertion.
     */
    private fun start(): GameActivity = Robolectric.buildActivity(GameActivity::class.java).setup().get()

    private fun GameActivity.view(id: Int): View = findViewById(id)

    /** Taps a view as a finger would, so that a view that is not clickable ignores it. */
    private fun GameActivity.tap(id: Int) {
        // A view posts its click on ACTION_UP, so idling the main looper afterwards runs the click
        // handler before tap returns.
        view(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view(id).dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Robolectric's shadow reports which resource the dice's current drawable was created from.
     */
    private fun GameActivity.face() = shadowOf(findViewById<ImageView>(R.id.roll).drawable).createdFromResId

    /**
     * Pieces and dice are placed by RelativeLayout margins, so the tests compare (left, top)
     * margin pairs.
     */
    private fun GameActivity.margins(id: Int) =
        (view(id).layoutParams as RelativeLayout.LayoutParams).let { it.leftMargin to it.topMargin }

    /**
     * Pixel top-left of a cell. With a width of 1080, cell 5 to 6 is (360, 432 + boardOffsetY).
     */
    private fun GameActivity.cell(at: Pair<Int, Int>) = screenWidth / 15 * at.first to screenWidth / 15 * at.second + boardOffsetY

    /**
     * Slots lie 1.5 and 3.5 cells into the base. index % 2 picks the column and index / 2 picks
     * the row. With a cell of 72, green's slot 3 is (252, 252 + boardOffsetY).
     */
    private fun GameActivity.slot(colour: Colour, index: Int) = screenWidth / 15 * 3 / 2 + screenWidth / 15 * (colour.base.first + index % 2 * 2) to
            screenWidth / 15 * 3 / 2 + screenWidth / 15 * (colour.base.second + index / 2 * 2) + boardOffsetY

    /**
     * Jumps straight to a colour's turn instead of playing the other colours' rolls.
     */
    private fun GameActivity.giveTurn(colour: Colour) {
        player = colour.turn
        updateTurn()
    }

    /** Taps the dice until it shows [value], undoing what each other roll did to the turn. */
    private fun GameActivity.rollUntil(value: Int) {
        // A roll may pass the turn or change greenSixChance, so both are saved here and restored
        // after every miss. The matching roll returns before that restore, leaving its effect for
        // the caller to assert.
        val turn = player
        val chance = greenSixChance
        repeat(500) {
            tap(R.id.roll)
            if (randomNo == value) return
            player = turn
            greenSixChance = chance
            updateTurn()
        }
        fail("the dice never showed $value")
    }

    /**
     * Defaults to the first piece. A 1 is the roll that unlocks pieces in base.
     */
    private fun GameActivity.release(colour: Colour, piece: Int = colour.piece) {
        giveTurn(colour)
        rollUntil(1)
        tap(piece)
    }

    /** Rolls for [colour], then moves its released first piece from track square [from] by [by]. */
    private fun GameActivity.move(colour: Colour, from: Int, by: Int) {
        // The roll tap only brings the game to the state where the piece takes a tap. Then from
        // and by overwrite the position and the roll, so the move is deterministic.
        giveTurn(colour)
        tap(R.id.roll)
        colour.position.set(this, from)
        randomNo = by
        tap(colour.piece)
    }

    @Test
    fun startPutsEveryPieceInItsBaseAndGivesGreenTheDice() {
        val game = start()
        for (colour in colours) {
            for ((index, piece) in colour.pieces.withIndex()) {
                assertEquals(game.slot(colour, index), game.margins(piece))
                assertFalse(game.view(piece).isClickable)
            }
            assertEquals(colour == green, game.view(colour.indicator).visibility == View.VISIBLE)
        }
        // Comparing with left shows the margin was applied by layout, not just stored.
        assertEquals(game.margins(R.id.green1).first, game.view(R.id.green1).left)
        // The dice sits on the centre block's top-left cell and, at three cells wide, covers the
        // whole block.
        assertEquals(game.cell(6 to 6), game.margins(R.id.roll))
        assertEquals(game.screenWidth / 15 * 3, game.view(R.id.roll).width)
        assertTrue(game.view(R.id.roll).isClickable)
        assertEquals(R.drawable.logo, game.face())
    }

    @Test
    fun rollsOfTwoToFivePassTheTurnToTheNextColour() {
        val game = start()
        for (colour in colours) {
            for (value in 2..5) {
                game.giveTurn(colour)
                game.rollUntil(value)
                // For red, the expected player is 5, while the indicator checked is green's,
                // colours[4 % 4].
                assertEquals(colour.turn + 1, game.player)
                assertEquals(View.VISIBLE, game.view(colours[colour.turn % 4].indicator).visibility)
                assertEquals(View.INVISIBLE, game.view(colour.indicator).visibility)
                assertTrue(game.view(R.id.roll).isClickable)
            }
        }
    }

    @Test
    fun aOneKeepsTheTurnAndUnlocksThePiecesInBaseInsteadOfTheDice() {
        val game = start()
        game.rollUntil(1)
        assertEquals(R.drawable.one, game.face())
        assertEquals(1, game.player)
        assertEquals(1, game.greenSixChance)
        green.pieces.forEach { assertTrue(game.view(it).isClickable) }
        assertFalse(game.view(R.id.yellow1).isClickable)
        assertFalse(game.view(R.id.roll).isClickable)
    }

    @Test
    fun onceAPieceIsOutEachRollShowsItsFaceAndASixKeepsTheTurn() {
        val game = start()
        // With no piece out, a six passes the turn just as 2..5 do.
        game.rollUntil(6)
        assertEquals(2, game.player)

        game.release(green)
        for (value in 1..6) {
            game.giveTurn(green)
            game.rollUntil(value)
            assertEquals(faces[value - 1], game.face())
            assertEquals(if (value in 2..5) 2 else 1, game.player)
            assertTrue(game.view(R.id.green1).isClickable)
            assertFalse(game.view(R.id.roll).isClickable)
        }
    }

    @Test
    fun aOneReleasesAPieceOntoItsColoursReleaseSquare() {
        val game = start()
        for (colour in colours) {
            // One game serves all four colours, so earlier releases stay on the board.
            game.release(colour)
            assertEquals(game.cell(colour.release), game.margins(colour.piece))
            assertEquals(1, colour.active.get(game))
            assertEquals(game.slot(colour, 1), game.margins(colour.pieces[1]))
            assertFalse(game.view(colour.piece).isClickable)
            assertTrue(game.view(R.id.roll).isClickable)
        }
    }

    @Test
    fun aReleasedPieceMovesByTheLastRollAndWrapsAfterSquare52() {
        val game = start()
        game.release(green)
        // Green goes from square 1 to square 5, which is cell (5, 6).
        game.move(green, 1, 4)
        assertEquals(5, game.green1Position)
        assertEquals(game.cell(5 to 6), game.margins(R.id.green1))
        assertFalse(game.view(R.id.green1).isClickable)
        assertTrue(game.view(R.id.roll).isClickable)

        game.release(yellow)
        // Yellow passes green's home entry, so 52 + 1 wraps to square 1 rather than 53.
        game.move(yellow, 48, 4)
        assertEquals(52, game.yellow1Position)
        assertEquals(game.cell(0 to 6), game.margins(R.id.yellow1))
        game.move(yellow, 52, 1)
        assertEquals(1, game.yellow1Position)
        assertEquals(game.cell(1 to 6), game.margins(R.id.yellow1))

        game.release(blue)
        // Square 51 is cell (0, 7) and square 52 is cell (0, 6), just before square 1 at (1, 6).
        game.move(blue, 50, 1)
        assertEquals(game.cell(0 to 7), game.margins(R.id.blue1))
        game.move(blue, 51, 1)
        assertEquals(52, game.blue1Position)
        assertEquals(game.cell(0 to 6), game.margins(R.id.blue1))
    }

    @Test
    fun theTrackIsOneLoopOfNeighbouringCellsRoundTheCentre() {
        val game = start()
        val cell = game.screenWidth / 15
        val squares = (1..52).map {
            // Each square's cell is recovered by dividing green1's margins back by the cell size.
            game.placeOnTrack(it, game.findViewById(R.id.green1))
            game.margins(R.id.green1).let { (left, top) -> left / cell to (top - game.boardOffsetY) / cell }
        }
        assertEquals(52, squares.toSet().size)
        for ((index, square) in squares.withIndex()) {
            val (column, row) = square
            val (nextColumn, nextRow) = squares[(index + 1) % 52]
            // Neighbours may touch diagonally, and the check includes the step from 52 back to 1.
            assertTrue("square ${index + 1}", abs(column - nextColumn) <= 1 && abs(row - nextRow) <= 1)
            // Exactly one of column and row lies in 6..8, which rules out both the centre block
            // and the bases.
            assertTrue("square ${index + 1}", (column in 6..8) != (row in 6..8))
            // Excludes the home columns, so the middle lane is used only at its four outer ends.
            assertFalse("square ${index + 1}", column == 7 && row in 1..13 || row == 7 && column in 1..13)
        }
        colours.forEach { assertEquals(it.release, squares[it.releaseSquare - 1]) }
    }

    @Test
    fun aPieceEntersItsHomeColumnAndFinishesOnAnExactRoll() {
        for (colour in colours) {
            val game = start()
            game.release(colour)
            game.release(colour, colour.pieces[1])
            // For green, this moves from 45 to 49, the approach cell (1, 8); the next move, from
            // 49 by 4, reaches 53, the home cell (2, 7).
            game.move(colour, colour.approachSquare - 4, 4)
            assertEquals(game.cell(colour.approach), game.margins(colour.piece))
            game.move(colour, colour.approachSquare, 4)
            assertEquals(game.cell(colour.home), game.margins(colour.piece))

            game.giveTurn(colour)
            // No piece is tapped: the roll of 4 by itself finishes the piece and keeps the turn.
            game.rollUntil(4)
            assertEquals(View.INVISIBLE, game.view(colour.piece).visibility)
            assertEquals(0, colour.position.get(game))
            assertEquals(colour.turn, game.player)
            assertEquals(View.VISIBLE, game.view(colour.indicator).visibility)
            assertTrue(game.view(R.id.roll).isClickable)
            // the same roll leaves the second piece, on the release square, in play
            assertEquals(View.VISIBLE, game.view(colour.pieces[1]).visibility)
        }
    }

    @Test
    fun aRollPastTheEndOfTheHomeColumnLeavesThePieceUntappable() {
        // Each try uses a fresh game and one random roll, because a roll under 5 would move the
        // piece.
        repeat(100) {
            val game = start()
            game.release(green)
            game.move(green, 49, 4)
            game.giveTurn(green)
            game.tap(R.id.roll)
            // From 53, the test above finishes on a 4, so a 5 or 6 overshoots and leaves position
            // 53.
            if (game.randomNo >= 5) {
                assertFalse(game.view(R.id.green1).isClickable)
                assertEquals(View.VISIBLE, game.view(R.id.green1).visibility)
                assertEquals(53, game.green1Position)
                assertTrue(game.view(R.id.roll).isClickable)
                return
            }
        }
        fail("the dice never showed 5 or 6")
    }

    @Test
    fun aPieceLandingOnAnotherColoursPieceSendsItHome() {
        val game = start()
        // Pairs each colour with the next one, red with green, all in one game.
        for ((victim, mover) in colours.zip(colours.drop(1) + green)) {
            game.release(victim)
            // Four squares past the mover's approach square is its release square. For example,
            // green goes from yellow's 10 to 14, and red goes from 49 and wraps to 1.
            game.move(victim, mover.approachSquare, 4)
            assertEquals(game.cell(mover.release), game.margins(victim.piece))
            game.release(mover)
            assertEquals(game.slot(victim, 0), game.margins(victim.piece))
            assertEquals(0, victim.active.get(game))
            // A captured piece's position resets to its own release square, not to 0.
            assertEquals(victim.releaseSquare, victim.position.get(game))
        }
        // pieces of one colour share a cell
        game.release(green, R.id.green2)
        // Green2's release does not capture green1, which stays on the release cell and remains
        // active.
        assertEquals(game.cell(green.release), game.margins(R.id.green1))
        assertEquals(1, game.greenPiece1Active)
    }

    /**
     * NATIVE graphics mode makes Robolectric rasterise the canvas, so getPixel returns drawn
     * colours.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theBoardDrawsEachBaseInItsCornerAtTheGamesOffset() {
        val game = start()
        val board = game.view(R.id.canvasBoardDraw)
        val bitmap = Bitmap.createBitmap(board.width, board.height, Bitmap.Config.ARGB_8888)
        board.draw(Canvas(bitmap))
        val cell = game.screenWidth / 15
        val corners = listOf(CanvasBoardDraw.GREEN to (0 to 0), CanvasBoardDraw.YELLOW to (14 to 0), CanvasBoardDraw.BLUE to (14 to 14), CanvasBoardDraw.RED to (0 to 14))
        for ((colour, at) in corners) {
            // Corner cells lie in the base colour outside the white 4 x 4 square, and sampling at
            // the cell centre avoids edges.
            assertEquals(colour, bitmap.getPixel(cell * at.first + cell / 2, cell * at.second + cell / 2 + game.boardOffsetY))
        }
        // One pixel above the board must not be green, so the base starts exactly at boardOffsetY.
        assertNotEquals(CanvasBoardDraw.GREEN, bitmap.getPixel(cell / 2, game.boardOffsetY - 1))
    }
}
