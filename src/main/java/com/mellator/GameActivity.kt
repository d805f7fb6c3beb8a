/*
 * Plays a four-colour race game on a 15 by 15 grid sized from the screen width, placing sixteen
 * piece images and a die image by RelativeLayout margins. A die tap rolls, lets the current
 * colour's movable pieces accept taps, hides pieces that land exactly home and advances the player
 * counter. A piece tap releases that piece from base or moves it through movePiece onto the track
 * or its home column, and then checkCollisions returns any opponent on that cell to base. The
 * methods share the per-piece flags and squares, randomNo and player, and updateTurn re-arms the
 * die after each action.
 */
package com.mellator

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import java.util.Random

/**
 * The activity is its own click listener for the die and all sixteen pieces, so onClick dispatches
 * on the tapped view's id. A piece reacts only while it is clickable. disableAll clears that
 * state, and setOnClickListener sets it again, because Android marks a non-clickable view
 * clickable when a listener is attached.
 */
class GameActivity : Activity(), View.OnClickListener {


    /**
     * Full display height in pixels, read in onCreate and used only to centre the square board
     * vertically.
     */
    var screenHeight = 0
    /**
     * Top edge of the board in pixels: half the height left over after a square of side
     * screenWidth, e.g. (1920 − 1080) / 2 = 420. Every top margin on the board adds this value.
     * Left margins do not, because the board spans the full width.
     */
    var boardOffsetY = 0
    /**
     * One grid cell in pixels, computed as screenWidth / 15 with integer division, e.g. 1080 gives
     * 72 and 1000 gives 66. The fifteen cells can therefore fall a few pixels short of the width.
     * The placement code recomputes the same expression inline wherever it needs a cell size.
     */
    var cellSize = 0
    /**
     * Display width in pixels. It is also the board's side, so every cell size and every margin
     * derives from it.
     */
    var screenWidth = 0


    /**
     * In-play flag per piece, shown here for red and kept the same way for green, yellow and blue
     * below: 0 while the piece sits in its base, 1 once released. The release branches in onClick
     * set it to 1 and the fill methods set it back to 0. A roll makes a piece tappable only while
     * its flag is 1, except on a roll of 1, which enables every piece of the colour.
     */
    var redPiece1Active = 0
    var redPiece2Active = 0
    var redPiece3Active = 0
    var redPiece4Active = 0

    var greenPiece1Active = 0
    var greenPiece2Active = 0
    var greenPiece3Active = 0
    var greenPiece4Active = 0

    var yellowPiece1Active = 0
    var yellowPiece2Active = 0
    var yellowPiece3Active = 0
    var yellowPiece4Active = 0

    var bluePiece1Active = 0
    var bluePiece2Active = 0
    var bluePiece3Active = 0
    var bluePiece4Active = 0

    /**
     * Track square per piece. Green starts on square 1 and never wraps, so its values run 1 to 51
     * on the track and 52 to 56 in its home column. A finished piece is set to 0, and fillGreen
     * resets the value to 1.
     */
    var green1Position = 1
    var green2Position = 1
    var green3Position = 1
    var green4Position = 1

    /**
     * Yellow starts on square 14, wraps from 52 back to 1 in movePiece and turns into its home
     * column after square 12. Its home cells are stored as 13 to 17, numbers that also name track
     * squares near its start.
     */
    var yellow1Position = 14
    var yellow2Position = 14
    var yellow3Position = 14
    var yellow4Position = 14

    /**
     * Blue starts on square 27, wraps past 52 and turns into its home column after square 25. Its
     * home cells are stored as 26 to 30.
     */
    var blue1Position = 27
    var blue2Position = 27
    var blue3Position = 27
    var blue4Position = 27

    /**
     * Red starts on square 40, wraps past 52 and turns into its home column after square 38. Its
     * home cells are stored as 39 to 43.
     */
    var red1Position = 40
    var red2Position = 40
    var red3Position = 40
    var red4Position = 40
    /**
     * Home-column step set by the last movePiece call. Values 1 to 5 select a home cell. Any other
     * value matches no branch there, so the piece keeps its current cell.
     */
    var homeColumnStep: Int? = null

    // steps into the home column for pieces 1..4 of the colour whose turn it is
    var piece1Target: Int? = null
    var piece2Target: Int? = null
    var piece3Target: Int? = null
    var piece4Target: Int? = null


    /**
     * Turn counter read modulo 4: 1 is green, 2 yellow, 3 blue and 0 red, e.g. 6 selects yellow.
     * onCreate starts it at 1. Only the roll handler raises it, by one at a time, and a finishing
     * piece sets it back to its value before the roll.
     */
    var player = 0

    /**
     * Green's flag, set to 1 on green's first roll of 1. While it is 0, a roll of 6 passes the
     * turn. While it is 1 and a green piece can move, the roll handler leaves the die disabled
     * until a piece is tapped. No method in this class sets it back to 0.
     */
    var greenSixChance = 0

    /**
     * Same role as greenSixChance, for yellow.
     */
    var yellowSixChance = 0

    /**
     * Same role as greenSixChance, for blue.
     */
    var blueSixChance = 0

    /**
     * Same role as greenSixChance, for red.
     */
    var redSixChance = 0

    /**
     * Last die value, 1 to 6. Only rollDice writes it. The roll handler's target arithmetic and
     * movePiece read it, so a piece tap always moves by the most recent roll.
     */
    var randomNo = 0

    /**
     * Measures the screen, sizes and centres the die, puts all sixteen pieces into their bases and
     * hands the first turn to green. The geometry fields must be set before the fill calls,
     * because those calls read them to compute sizes and margins.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game)

        val canvasBoardDraw: CanvasBoardDraw = findViewById(R.id.canvasBoardDraw)

        val displayMetrics = resources.displayMetrics
        screenHeight = displayMetrics.heightPixels

        screenWidth = displayMetrics.widthPixels
        boardOffsetY = (screenHeight - screenWidth) / 2
        cellSize = screenWidth / 15




        // The die is three cells square, e.g. 216 pixels when a cell is 72.
        findViewById<ImageView>(R.id.roll).layoutParams.height = screenWidth / 15 * 3

        findViewById<ImageView>(R.id.roll).layoutParams.width = screenWidth / 15 * 3

        var pp = findViewById<ImageView>(R.id.roll).layoutParams as RelativeLayout.LayoutParams

        // Column 6 and row 6 put the die over the 3 by 3 centre block, cells 6 to 8 both ways,
        // which no track or home cell uses. On a 1080 by 1920 screen this gives left 432 and top
        // 432 + 420 = 852.
        pp.leftMargin = screenWidth / 15 * 6

        pp.topMargin = screenWidth / 15 * 6 + boardOffsetY

        // Assigning the params back makes the view request a new layout, so the changed size and
        // margins take effect.
        findViewById<ImageView>(R.id.roll).layoutParams = pp

        // Each fill call sizes a piece to one cell, puts it in its base slot, clears its flag and
        // resets its square. These sixteen calls therefore also set the starting state of every
        // piece.
        fillGreen(findViewById(R.id.green1))
        fillGreen(findViewById(R.id.green2))
        fillGreen(findViewById(R.id.green3))
        fillGreen(findViewById(R.id.green4))

        fillYellow(findViewById(R.id.yellow1))
        fillYellow(findViewById(R.id.yellow2))
        fillYellow(findViewById(R.id.yellow3))
        fillYellow(findViewById(R.id.yellow4))

        fillBlue(findViewById(R.id.blue1))
        fillBlue(findViewById(R.id.blue2))
        fillBlue(findViewById(R.id.blue3))
        fillBlue(findViewById(R.id.blue4))

        fillRed(findViewById(R.id.red1))
        fillRed(findViewById(R.id.red2))
        fillRed(findViewById(R.id.red3))
        fillRed(findViewById(R.id.red4))

        // Green moves first, since 1 modulo 4 selects green.
        player = 1

        // updateTurn is where the die gets its click listener, so the die can't be tapped before
        // this call. It also shows green's marker.
        updateTurn()


    }


    /**
     * Returns a blue piece to its base in the bottom-right quadrant. The piece is sized to one
     * cell and placed in one of four slots two cells apart, starting 10.5 cells across and down.
     * Its flag is cleared and its square reset to 27. Called from onCreate at start and from
     * checkCollisions on a capture. An id other than blue1 to blue4 only brings the view to the
     * front.
     */
    fun fillBlue(piece: ImageView) {

        // Raising the piece keeps it drawn above any other view overlapping its slot.
        piece.bringToFront()

        when (piece.id) {


            R.id.blue1 -> {
                Log.d("TAG", "Fill BLUE 1")
                findViewById<ImageView>(R.id.blue1).layoutParams.height = screenWidth / 15

                findViewById<ImageView>(R.id.blue1).layoutParams.width = screenWidth / 15

                var pp = findViewById<ImageView>(R.id.blue1).layoutParams as RelativeLayout.LayoutParams

                // 1.5 cells plus 9 cells, e.g. 108 + 648 = 756 pixels with 72-pixel cells.
                // screenWidth / 15 * 3 / 2 evaluates left to right: one cell times 3, then halved
                // with integer division, e.g. 99 for 66-pixel cells.
                pp.leftMargin = screenWidth / 15 * 3 / 2 + screenWidth / 15 * 9

                pp.topMargin = screenWidth / 15 * 3 / 2 + screenWidth / 15 * 9 + boardOffsetY

                findViewById<ImageView>(R.id.blue1).layoutParams = pp

                // With square 27, a base piece gives blue targets of 3 to 8 in the roll handler. A
                // roll of 4 therefore sums to 6, and only the handler's row and column test, which
                // a base slot fails, keeps the piece from finishing.
                bluePiece1Active = 0
                blue1Position = 27

            }

            R.id.blue2 -> {
                Log.d("TAG", "Fill BLUE 2")
                findViewById<ImageView>(R.id.blue2).layoutParams.height = screenWidth / 15

                findViewById<ImageView>(R.id.blue2).layoutParams.width = screenWidth / 15

                var pp = findViewById<ImageView>(R.id.blue2).layoutParams as RelativeLayout.LayoutParams

                pp.leftMargin = screenWidth / 15 * 3 / 2 + screenWidth / 15 * 11

                pp.topMargin = screenWidth / 15 * 3 / 2 + screenWidth / 15 * 9 + boardOffsetY

                findViewById<ImageView>(R.id.blue2).layoutParams = pp

                bluePiece2Active = 0
                blue2Position = 27

            }

            R.id.blue3 -> {
                Log.d("TAG", "Fill BLUE 3")
                findViewById<ImageView>(R.id.blue3).layoutParams.height = screenWidth / 15

                findViewById<ImageView>(R.id.blue3).layoutParams.width = screenWidth / 15

                var pp = findViewById<ImageView>(R.id.blue3).layoutParams as RelativeLayout.LayoutParams

                pp.leftMargin = screenWidth / 15 * 3 / 2 + screenWidth / 15 * 9

                pp.topMargin = screenWidth / 15 * 3 / 2 + screenWidth / 15 * 11 + boardOffsetY

                findViewById<ImageView>(R.id.blue3).layoutParams = pp

                bluePiece3Active = 0
                blue3Position = 27

            }

            R.id.blue4 -> {
                Log.d("TAG", "Fill BLUE 4")
                findViewById<ImageView>(R.id.blue4).layoutParams.height = screenWidth / 15

                findViewById<ImageView>(R.id.blue4).layoutParams.width = screenWidth / 15

                var pp = findViewById<ImageView>(R.id.blue4).layoutParams as RelativeLayout.LayoutParams

                pp.leftMargin = screenWidth / 15 * 3 / 2 + screenWidth / 15 * 11

                pp.topMargin = screenWidth / 15 * 3 / 2 + screenWidth / 15 * 11 + boardOffsetY

                findViewById<ImageView>(R.id.blue4).layoutParams = pp

                bluePiece4Active = 0
                blue4Position = 27

            }
        }

    }

    /**
     * Returns a red piece to its base in the bottom-left quadrant. Slots sit 1.5 or 3.5 cells
     * across and 10.5 or 12.5 cells down, the flag is set to 0 and the square to 40. The callers
     * are the same as for fillBlue.
     */
    fun fillRed(piece: ImageView) {

        piece.bringToFront()


        when (piece.id) {


            R.id.red1 -> {
                Log.d("TAG", "Fill RED 1")
                findViewById<ImageView>(R.id.red1).layoutParams.height = screenWidth / 15

                findViewById<ImageView>(R.id.red1).layoutParams.width = screenWidth / 15

                var pp = findViewById<ImageView>(R.id.red1).layoutParams as RelativeLayout.LayoutParams

                // 1.5 cells from the left edge, e.g. 108 pixels with 72-pixel cells. The top below
                // adds 9 cells and boardOffsetY, e.g. 108 + 648 + 420 = 1176.
                pp.leftMargin = screenWidth / 15 * 3 / 2


                pp.topMargin = screenWidth / 15 * 3 / 2 + screenWidth / 15 * 9 + boardOffsetY

                findViewById<ImageView>(R.id.red1).layoutParams = pp

                redPiece1Active = 0
                // Square 40 is red's release cell in placeOnTrack: column 6, row 13.
                red1Position = 40

            }

            R.id.red2 -> {
                Log.d("TAG", "Fill RED 2")
                findViewById<ImageView>(R.id.red2).layoutParams.height = screenWidth / 15

                findViewById<ImageView>(R.id.red2).layoutParams.width = screenWidth / 15

                var pp = findViewById<ImageView>(R.id.red2).layoutParams as RelativeLayout.LayoutParams

                pp.leftMargin = screenWidth / 15 * 3 / 2 + screenWidth / 15 * 2

                pp.topMargin = screenWidth / 15 * 3 / 2 + screenWidth / 15 * 9 + boardOffsetY

                findViewById<ImageView>(R.id.red2).layoutParams = pp

                redPiece2Active = 0
                red2Position = 40

            }

            R.id.red3 -> {
                Log.d("TAG", "Fill RED 3")
                findViewById<ImageView>(R.id.red3).layoutParams.height = screenWidth / 15

                findViewById<ImageView>(R.id.red3).layoutParams.width = screenWidth / 15

                var pp = findViewById<ImageView>(R.id.red3).layoutParams as RelativeLayout.LayoutParams

                pp.leftMargin = screenWidth / 15 * 3 / 2


                pp.topMargin = screenWidth / 15 * 3 / 2 + screenWidth / 15 * 11 + boardOffsetY

                findViewById<ImageView>(R.id.red3).layoutParams = pp

                redPiece3Active = 0
                red3Position = 40

            }

            R.id.red4 -> {
                Log.d("TAG", "Fill RED 4")
                findViewById<ImageView>(R.id.red4).layoutParams.height = screenWidth / 15

                findViewById<ImageView>(R.id.red4).layoutParams.width = screenWidth / 15

                var pp = findViewById<ImageView>(R.id.red4).layoutParams as RelativeLayout.LayoutParams

                pp.leftMargin = screenWidth / 15 * 3 / 2 + screenWidth / 15 * 2

                pp.topMargin = screenWidth / 15 * 3 / 2 + screenWidth / 15 * 11 + boardOffsetY

                findViewById<ImageView>(R.id.red4).layoutParams = pp

                redPiece4Active = 0
                red4Position = 40

            }
        }

    }

    /**
     * Shows the drawable for a die value. A value outside 1 to 6 matches no branch and leaves the
     * current image, which updateTurn later replaces with the logo.
     */
    fun showDiceFace(value: Int) {
        when (value) {
            1 -> {
                findViewById<ImageView>(R.id.roll).setImageResource(R.drawable.one)
                Log.d("TAG", "Dice One")
            }

            2 -> {
                findViewById<ImageView>(R.id.roll).setImageResource(R.drawable.two)
                Log.d("TAG", "Dice Two")
            }

            3 -> {
                findViewById<ImageView>(R.id.roll).setImageResource(R.drawable.three)
                Log.d("TAG", "Dice Three")
            }

            4 -> {
                findViewById<ImageView>(R.id.roll).setImageResource(R.drawable.four)
                Log.d("TAG", "Dice Four")
            }

            5 -> {
                findViewById<ImageView>(R.id.roll).setImageResource(R.drawable.five)
                Log.d("TAG", "Dice Five")
            }

            6 -> {
                findViewById<ImageView>(R.id.roll).setImageResource(R.drawable.six)
                Log.d("TAG", "Dice Six")
            }

        }
    }

    /**
     * Marks all sixteen pieces non-clickable without removing their listeners or touching the die.
     * Android delivers clicks only to clickable views, so the pieces ignore taps until a later
     * setOnClickListener call makes them clickable again.
     */
    fun disableAll() {
        findViewById<ImageView>(R.id.green1).isClickable = false
        findViewById<ImageView>(R.id.green2).isClickable = false
        findViewById<ImageView>(R.id.green3).isClickable = false
        findViewById<ImageView>(R.id.green4).isClickable = false
        findViewById<ImageView>(R.id.yellow1).isClickable = false
        findViewById<ImageView>(R.id.yellow2).isClickable = false
        findViewById<ImageView>(R.id.yellow3).isClickable = false
        findViewById<ImageView>(R.id.yellow4).isClickable = false
        findViewById<ImageView>(R.id.blue1).isClickable = false
        findViewById<ImageView>(R.id.blue2).isClickable = false
        findViewById<ImageView>(R.id.blue3).isClickable = false
        findViewById<ImageView>(R.id.blue4).isClickable = false
        findViewById<ImageView>(R.id.red1).isClickable = false
        findViewById<ImageView>(R.id.red2).isClickable = false
        findViewById<ImageView>(R.id.red3).isClickable = false
        findViewById<ImageView>(R.id.red4).isClickable = false
    }


    /**
     * Handles every tap. The die branch rolls, decides which of the current colour's pieces may
     * move and finishes exact landings. Each piece branch releases or moves that piece and then
     * runs checkCollisions. The trailing checks test, colour by colour, whether all four pieces
     * are hidden.
     */
    override fun onClick(v: View) {

        // Raises the tapped view above its siblings, so a moved piece draws over anything already
        // on its new cell.
        v.bringToFront()

        // The cast requires the tapped view's parent to be a RelativeLayout. The piece branches
        // edit these params, while the die branch leaves them unused.
        var pp = v.layoutParams as RelativeLayout.LayoutParams

        when (v.id) {
            R.id.roll -> {

                // rollDice stores the value in randomNo before the face is shown, and every later
                // step of this branch reads randomNo rather than this return value.
                showDiceFace(rollDice())
                Log.d("TAG", "Dice No: $randomNo")

                // The counter before this roll's increment. A piece that finishes on this roll
                // restores it, so the same colour rolls again.
                val turn = player

                // All pieces are cleared first, so only the ones re-enabled below by
                // setOnClickListener for the current colour can be tapped.
                disableAll()


                // The die stays disabled until updateTurn re-arms it. That happens further down
                // when no piece can move, or inside the release or move branch once a piece is
                // tapped.
                v.isClickable = false

                Log.d("TAG", "Player No: $player")

                // player % 4 selects the colour. The four branches share one pattern and differ
                // only in start squares and in the test that recognises a piece in its home
                // stretch.
                if (player % 4 == 1) {

                    Log.d("TAG", "Green")

                    // Only released green pieces become tappable here, because attaching the
                    // listener also marks the view clickable.
                    if (greenPiece1Active == 1) {
                        findViewById<ImageView>(R.id.green1).setOnClickListener(this)
                    }
                    if (greenPiece2Active == 1) {
                        findViewById<ImageView>(R.id.green2).setOnClickListener(this)
                    }
                    if (greenPiece3Active == 1) {
                        findViewById<ImageView>(R.id.green3).setOnClickListener(this)
                    }
                    if (greenPiece4Active == 1) {
                        findViewById<ImageView>(R.id.green4).setOnClickListener(this)
                    }

                    // Decides whether the turn passes. Rolls of 2 to 5 always advance player. A 6
                    // advances it only while greenSixChance is 0. A 1 never does, so a 1 earns
                    // another roll, and after green's first 1 a 6 does too. Once player names the
                    // next colour, the next updateTurn shows that colour's marker.
                    when (randomNo) {

                        // A 1 makes all four green pieces tappable, including those in base. This
                        // is the only roll on which the handler makes a base piece tappable. E.g.
                        // on green's first 1, no piece is on the board, all four stay tappable,
                        // the die waits, and a tap releases one piece before green rolls again.
                        1 -> {
                            greenSixChance = 1
                            findViewById<ImageView>(R.id.green1).setOnClickListener(this)
                            findViewById<ImageView>(R.id.green2).setOnClickListener(this)
                            findViewById<ImageView>(R.id.green3).setOnClickListener(this)
                            findViewById<ImageView>(R.id.green4).setOnClickListener(this)
                        }

                        // After green's first 1 has set the flag, a 6 leaves player unchanged,
                        // giving green another roll.
                        6 -> {
                            if (greenSixChance == 0) {
                                player = player + 1
                            }
                        }

                        // Rolls 2 to 5 always pass the turn, even when a green piece then moves.
                        2 -> {
                            player = player + 1
                        }

                        3 -> {
                            player = player + 1
                        }

                        4 -> {
                            player = player + 1
                        }

                        5 -> {
                            player = player + 1
                        }

                    }

                    // The home-column step each green piece would reach is square − 51 + roll.
                    // Square 48 with a 5 gives 2, the second home cell. Square 51 with a 6 gives
                    // 6, which is home. A piece in base holds square 1 and gives at most −44.
                    piece1Target = green1Position - 51 + randomNo
                    piece2Target = green2Position - 51 + randomNo
                    piece3Target = green3Position - 51 + randomNo
                    piece4Target = green4Position - 51 + randomNo

                    // A sum of exactly 6 finishes the piece immediately, with no tap: it is hidden
                    // and its square set to 0. Green never wraps, so the value alone shows the
                    // piece is on square 51 or in its home column. E.g. home cell 4 (square 55)
                    // with a 2 finishes.
                    if (piece1Target == 6) {

                        findViewById<ImageView>(R.id.green1).visibility = View.INVISIBLE


                        green1Position = 0
                        updateTurn()

                        // Putting back the pre-roll counter hands the next roll to green again.
                        player = turn
                    }

                    if (piece2Target == 6) {

                        findViewById<ImageView>(R.id.green2).visibility = View.INVISIBLE

                        green2Position = 0
                        updateTurn()

                        player = turn
                    }

                    if (piece3Target == 6) {

                        findViewById<ImageView>(R.id.green3).visibility = View.INVISIBLE

                        green3Position = 0
                        updateTurn()

                        player = turn
                    }

                    if (piece4Target == 6) {

                        findViewById<ImageView>(R.id.green4).visibility = View.INVISIBLE

                        green4Position = 0
                        updateTurn()

                        player = turn
                    }

                    // A target above 5 would overshoot home, and a hidden piece has already
                    // finished, so either case leaves the piece untappable for this roll. E.g.
                    // home cell 3 (square 54) with a 4 gives 7 and is blocked.
                    if (piece1Target!! > 5 || findViewById<ImageView>(R.id.green1).visibility == View.INVISIBLE) {
                        findViewById<ImageView>(R.id.green1).isClickable = false
                    }

                    if (piece2Target!! > 5 || findViewById<ImageView>(R.id.green2).visibility == View.INVISIBLE) {


                        findViewById<ImageView>(R.id.green2).isClickable = false


                    }

                    if (piece3Target!! > 5 || findViewById<ImageView>(R.id.green3).visibility == View.INVISIBLE) {


                        findViewById<ImageView>(R.id.green3).isClickable = false
                    }
                    if (piece4Target!! > 5 || findViewById<ImageView>(R.id.green4).visibility == View.INVISIBLE) {
                        findViewById<ImageView>(R.id.green4).isClickable = false
                    }

                    // If any green piece can still move, the die stays disabled until the player
                    // taps one, but while greenSixChance is 0 updateTurn runs anyway and clears
                    // every piece. If no green piece can move, updateTurn re-arms the die for
                    // whichever colour player now names.
                    if (findViewById<ImageView>(R.id.green1).isClickable || findViewById<ImageView>(R.id.green2).isClickable || findViewById<ImageView>(
                            R.id.green3
                        ).isClickable || findViewById<ImageView>(
                            R.id.green4
                        ).isClickable
                    ) {

                        if (greenSixChance == 0) {
                            updateTurn()
                        }

                    } else {
                        updateTurn()
                    }


                } else if (player % 4 == 2) {

                    Log.d("TAG", "yellow")

                    if (yellowPiece1Active == 1) {
                        findViewById<ImageView>(R.id.yellow1).setOnClickListener(this)
                    }
                    if (yellowPiece2Active == 1) {
                        findViewById<ImageView>(R.id.yellow2).setOnClickListener(this)
                    }
                    if (yellowPiece3Active == 1) {
                        findViewById<ImageView>(R.id.yellow3).setOnClickListener(this)
                    }
                    if (yellowPiece4Active == 1) {
                        findViewById<ImageView>(R.id.yellow4).setOnClickListener(this)
                    }

                    when (randomNo) {

                        1 -> {
                            yellowSixChance = 1
                            findViewById<ImageView>(R.id.yellow1).setOnClickListener(this)
                            findViewById<ImageView>(R.id.yellow2).setOnClickListener(this)
                            findViewById<ImageView>(R.id.yellow3).setOnClickListener(this)
                            findViewById<ImageView>(R.id.yellow4).setOnClickListener(this)
                        }

                        6 -> {
                            if (yellowSixChance == 0) {
                                player = player + 1
                            }
                        }

                        2 -> {
                            player = player + 1
                        }

                        3 -> {
                            player = player + 1
                        }

                        4 -> {
                            player = player + 1
                        }

                        5 -> {
                            player = player + 1
                        }

                    }
                    // Yellow's squares run 14 to 52 and then 1 to 12 before its home column, so
                    // roll + square − 12 is the home step. E.g. square 12 with a 6 gives 6. The
                    // same sums come from track squares 13 to 17 near the start, e.g. square 15
                    // with a 3, so the location test below separates the two cases.
                    piece1Target = randomNo + yellow1Position - 12
                    piece2Target = randomNo + yellow2Position - 12
                    piece3Target = randomNo + yellow3Position - 12
                    piece4Target = randomNo + yellow4Position - 12

                    if (piece1Target == 6) {

                        // Column 7 above row 7 holds only square 12 and yellow's five home cells.
                        // A piece on its first track squares in column 8, or in a base slot,
                        // therefore fails the test even when its sum is 6. left and top are the
                        // laid-out position, compared here with margin values because pieces are
                        // placed only by margins.
                        if (findViewById<ImageView>(R.id.yellow1).top < screenWidth / 15 * 7 + boardOffsetY && findViewById<ImageView>(
                                R.id.yellow1
                            ).left == screenWidth / 15 * 7
                        ) {

                            findViewById<ImageView>(R.id.yellow1).visibility = View.INVISIBLE

                            yellow1Position = 0
                            updateTurn()

                            player = turn
                        }
                    }

                    if (piece2Target == 6) {


                        if (findViewById<ImageView>(R.id.yellow2).top < screenWidth / 15 * 7 + boardOffsetY && findViewById<ImageView>(
                                R.id.yellow2
                            ).left == screenWidth / 15 * 7
                        ) {

                            findViewById<ImageView>(R.id.yellow2).visibility = View.INVISIBLE

                            yellow2Position = 0
                            updateTurn()

                            player = turn
                        }
                    }

                    if (piece3Target == 6) {

                        if (findViewById<ImageView>(R.id.yellow3).top < screenWidth / 15 * 7 + boardOffsetY && findViewById<ImageView>(
                                R.id.yellow3
                            ).left == screenWidth / 15 * 7
                        ) {

                            findViewById<ImageView>(R.id.yellow3).visibility = View.INVISIBLE

                            yellow3Position = 0
                            updateTurn()

                            player = turn
                        }

                    }

                    if (piece4Target == 6) {

                        if (findViewById<ImageView>(R.id.yellow4).top < screenWidth / 15 * 7 + boardOffsetY && findViewById<ImageView>(
                                R.id.yellow4
                            ).left == screenWidth / 15 * 7
                        ) {

                            findViewById<ImageView>(R.id.yellow4).visibility = View.INVISIBLE

                            yellow4Position = 0
                            updateTurn()

                            player = turn
                        }

                    }



                    // Overshoot blocks a yellow piece only inside that column-7 stretch. Elsewhere
                    // it stays tappable, e.g. square 15 with a 6 gives target 9 but the piece is
                    // in column 8. A hidden, finished piece is blocked by the else branch.
                    if (piece1Target!! > 5 && findViewById<ImageView>(R.id.yellow1).top < screenWidth / 15 * 7 + boardOffsetY && findViewById<ImageView>(
                            R.id.yellow1
                        ).left == screenWidth / 15 * 7
                    ) {
                        findViewById<ImageView>(R.id.yellow1).isClickable = false
                    } else {
                        if (findViewById<ImageView>(R.id.yellow1).visibility == View.INVISIBLE) {
                            findViewById<ImageView>(R.id.yellow1).isClickable = false
                        }
                    }

                    if (piece2Target!! > 5 && findViewById<ImageView>(R.id.yellow2).top < screenWidth / 15 * 7 + boardOffsetY && findViewById<ImageView>(
                            R.id.yellow2
                        ).left == screenWidth / 15 * 7
                    ) {
                        findViewById<ImageView>(R.id.yellow2).isClickable = false
                    } else {
                        if (findViewById<ImageView>(R.id.yellow2).visibility == View.INVISIBLE) {
                            findViewById<ImageView>(R.id.yellow2).isClickable = false
                        }
                    }

                    if (piece3Target!! > 5 && findViewById<ImageView>(R.id.yellow3).top < screenWidth / 15 * 7 + boardOffsetY && findViewById<ImageView>(
                            R.id.yellow3
                        ).left == screenWidth / 15 * 7
                    ) {
                        findViewById<ImageView>(R.id.yellow3).isClickable = false
                    } else {
                        if (findViewById<ImageView>(R.id.yellow3).visibility == View.INVISIBLE) {
                            findViewById<ImageView>(R.id.yellow3).isClickable = false
                        }
                    }

                    if (piece4Target!! > 5 && findViewById<ImageView>(R.id.yellow4).top < screenWidth / 15 * 7 + boardOffsetY && findViewById<ImageView>(
                            R.id.yellow4
                        ).left == screenWidth / 15 * 7
                    ) {
                        findViewById<ImageView>(R.id.yellow4).isClickable = false
                    } else {
                        if (findViewById<ImageView>(R.id.yellow4).visibility == View.INVISIBLE) {
                            findViewById<ImageView>(R.id.yellow4).isClickable = false
                        }
                    }

                    // Same decision as for green, keyed on yellowSixChance.
                    if (findViewById<ImageView>(R.id.yellow1).isClickable || findViewById<ImageView>(R.id.yellow2).isClickable || findViewById<ImageView>(
                            R.id.yellow3
                        ).isClickable || findViewById<ImageView>(
                            R.id.yellow4
                        ).isClickable
                    ) {

                        if (yellowSixChance == 0) {
                            updateTurn()
                        }

                    } else {
                        updateTurn()
                    }

                } else if (player % 4 == 3) {

                    Log.d("TAG", "Blue")


                    if (bluePiece1Active == 1) {
                        findViewById<ImageView>(R.id.blue1).setOnClickListener(this)
                    }
                    if (bluePiece2Active == 1) {
                        findViewById<ImageView>(R.id.blue2).setOnClickListener(this)
                    }
                    if (bluePiece3Active == 1) {
                        findViewById<ImageView>(R.id.blue3).setOnClickListener(this)
                    }
                    if (bluePiece4Active == 1) {
                        findViewById<ImageView>(R.id.blue4).setOnClickListener(this)
                    }

                    when (randomNo) {

                        1 -> {
                            blueSixChance = 1
                            findViewById<ImageView>(R.id.blue1).setOnClickListener(this)
                            findViewById<ImageView>(R.id.blue2).setOnClickListener(this)
                            findViewById<ImageView>(R.id.blue3).setOnClickListener(this)
                            findViewById<ImageView>(R.id.blue4).setOnClickListener(this)
                        }

                        6 -> {
                            if (blueSixChance == 0) {
                                player = player + 1
                            }
                        }

                        2 -> {
                            player = player + 1
                        }

                        3 -> {
                            player = player + 1
                        }

                        4 -> {
                            player = player + 1
                        }

                        5 -> {
                            player = player + 1
                        }

                    }

                    // Blue turns home after square 25 and stores its home cells as 26 to 30. Those
                    // values overlap track squares 27 to 30 just after its release. E.g. square 25
                    // with a 6 gives 6, and so does square 28 with a 3.
                    piece1Target = randomNo + blue1Position - 25
                    piece2Target = randomNo + blue2Position - 25
                    piece3Target = randomNo + blue3Position - 25
                    piece4Target = randomNo + blue4Position - 25

                    // Row 7 to the right of column 7 holds only square 25 at column 14 and blue's
                    // home cells at columns 9 to 13. A piece on row 8 after release, or in a base
                    // slot, can't finish on an equal sum.
                    if (piece1Target == 6 && findViewById<ImageView>(R.id.blue1).left > screenWidth / 15 * 7 && findViewById<ImageView>(
                            R.id.blue1
                        ).top == screenWidth / 15 * 7 + boardOffsetY
                    ) {

                        findViewById<ImageView>(R.id.blue1).visibility = View.INVISIBLE


                        // player is restored before updateTurn here, so the marker shows blue
                        // again for its extra roll.
                        player = turn
                        blue1Position = 0
                        updateTurn()

                    }

                    if (piece2Target == 6 && findViewById<ImageView>(R.id.blue2).left > screenWidth / 15 * 7 && findViewById<ImageView>(
                            R.id.blue2
                        ).top == screenWidth / 15 * 7 + boardOffsetY
                    ) {
                        findViewById<ImageView>(R.id.blue2).visibility = View.INVISIBLE

                        blue2Position = 0
                        player = turn
                        updateTurn()

                    }

                    if (piece3Target == 6 && findViewById<ImageView>(R.id.blue3).left > screenWidth / 15 * 7 && findViewById<ImageView>(
                            R.id.blue3
                        ).top == screenWidth / 15 * 7 + boardOffsetY
                    ) {

                        findViewById<ImageView>(R.id.blue3).visibility = View.INVISIBLE


                        player = turn
                        blue3Position = 0
                        updateTurn()

                    }

                    if (piece4Target == 6 && findViewById<ImageView>(R.id.blue4).left > screenWidth / 15 * 7 && findViewById<ImageView>(
                            R.id.blue4
                        ).top == screenWidth / 15 * 7 + boardOffsetY
                    ) {

                        findViewById<ImageView>(R.id.blue4).visibility = View.INVISIBLE

                        player = turn
                        blue4Position = 0
                        updateTurn()

                    }

                    // As for yellow: overshoot blocks a piece only on that row-7 stretch, and any
                    // hidden piece is always blocked.
                    if (piece1Target!! > 5 && findViewById<ImageView>(R.id.blue1).left > screenWidth / 15 * 7 && findViewById<ImageView>(
                            R.id.blue1
                        ).top == screenWidth / 15 * 7 + boardOffsetY
                    ) {
                        findViewById<ImageView>(R.id.blue1).isClickable = false
                    } else {
                        if (findViewById<ImageView>(R.id.blue1).visibility == View.INVISIBLE) {
                            findViewById<ImageView>(R.id.blue1).isClickable = false
                        }
                    }

                    if (piece2Target!! > 5 && findViewById<ImageView>(R.id.blue2).left > screenWidth / 15 * 7 && findViewById<ImageView>(
                            R.id.blue2
                        ).top == screenWidth / 15 * 7 + boardOffsetY
                    ) {
                        findViewById<ImageView>(R.id.blue2).isClickable = false
                    } else {
                        if (findViewById<ImageView>(R.id.blue2).visibility == View.INVISIBLE) {
                            findViewById<ImageView>(R.id.blue2).isClickable = false
                        }
                    }

                    if (piece3Target!! > 5 && findViewById<ImageView>(R.id.blue3).left > screenWidth / 15 * 7 && findViewById<ImageView>(
                            R.id.blue3
                        ).top == screenWidth / 15 * 7 + boardOffsetY
                    ) {
                        findViewById<ImageView>(R.id.blue3).isClickable = false
                    } else {
                        if (findViewById<ImageView>(R.id.blue3).visibility == View.INVISIBLE) {
                            findViewById<ImageView>(R.id.blue3).isClickable = false
                        }
                    }

                    if (piece4Target!! > 5 && findViewById<ImageView>(R.id.blue4).left > screenWidth / 15 * 7 && findViewById<ImageView>(
                            R.id.blue4
                        ).top == screenWidth / 15 * 7 + boardOffsetY
                    ) {
                        findViewById<ImageView>(R.id.blue4).isClickable = false
                    } else {
                        if (findViewById<ImageView>(R.id.blue4).visibility == View.INVISIBLE) {
                            findViewById<ImageView>(R.id.blue4).isClickable = false
                        }
                    }

                    if (findViewById<ImageView>(R.id.blue1).isClickable || findViewById<ImageView>(R.id.blue2).isClickable || findViewById<ImageView>(
                            R.id.blue3
                        ).isClickable || findViewById<ImageView>(
                            R.id.blue4
                        ).isClickable
                    ) {

                        // With no waiting flag set, updateTurn clears the pieces and re-arms the
                        // die.
                        if (blueSixChance == 0) {
                            updateTurn()
                        }
                    } else {
                        updateTurn()
                    }

                } else if (player % 4 == 0) {

                    Log.d("TAG", "Red")

                    if (redPiece1Active == 1) {
                        findViewById<ImageView>(R.id.red1).setOnClickListener(this)
                    }
                    if (redPiece2Active == 1) {
                        findViewById<ImageView>(R.id.red2).setOnClickListener(this)
                    }
                    if (redPiece3Active == 1) {
                        findViewById<ImageView>(R.id.red3).setOnClickListener(this)
                    }
                    if (redPiece4Active == 1) {
                        findViewById<ImageView>(R.id.red4).setOnClickListener(this)
                    }

                    when (randomNo) {

                        1 -> {
                            redSixChance = 1
                            findViewById<ImageView>(R.id.red1).setOnClickListener(this)
                            findViewById<ImageView>(R.id.red2).setOnClickListener(this)
                            findViewById<ImageView>(R.id.red3).setOnClickListener(this)
                            findViewById<ImageView>(R.id.red4).setOnClickListener(this)
                        }

                        6 -> {
                            if (redSixChance == 0){
                                player = player + 1
                            }
                        }

                        2 -> {
                            player = player + 1
                        }

                        3 -> {
                            player = player + 1
                        }

                        4 -> {
                            player = player + 1
                        }

                        5 -> {
                            player = player + 1
                        }

                    }


                    // Red turns home after square 38 and stores its home cells as 39 to 43,
                    // matching track squares 40 to 43 near its release cell. E.g. square 38 with a
                    // 6 gives 6, and square 41 with a 3 sums to 6 as well.
                    piece1Target = randomNo + red1Position - 38
                    piece2Target = randomNo + red2Position - 38
                    piece3Target = randomNo + red3Position - 38
                    piece4Target = randomNo + red4Position - 38

                    if (piece1Target == 6) {


                        // Column 7 below row 6 holds square 38 at row 14 and red's home cells at
                        // rows 9 to 13. Square 41 lies in column 6 and fails the test, as does
                        // every base slot.
                        if (findViewById<ImageView>(R.id.red1).top > screenWidth / 15 * 6 + boardOffsetY && findViewById<ImageView>(
                                R.id.red1
                            ).left == screenWidth / 15 * 7
                        ) {


                            findViewById<ImageView>(R.id.red1).visibility = View.INVISIBLE

                            // Restored before updateTurn, so red's marker stays shown for its
                            // extra roll.
                            player = turn
                            red1Position = 0
                            updateTurn()

                        }
                    }

                    if (piece2Target == 6) {

                        if (findViewById<ImageView>(R.id.red2).top > screenWidth / 15 * 6 + boardOffsetY && findViewById<ImageView>(
                                R.id.red2
                            ).left == screenWidth / 15 * 7
                        ) {

                            findViewById<ImageView>(R.id.red2).visibility = View.INVISIBLE

                            player = turn
                            red2Position = 0
                            updateTurn()

                        }

                    }

                    if (piece3Target == 6) {

                        if (findViewById<ImageView>(R.id.red3).top > screenWidth / 15 * 6 + boardOffsetY && findViewById<ImageView>(
                                R.id.red3
                            ).left == screenWidth / 15 * 7
                        ) {

                            findViewById<ImageView>(R.id.red3).visibility = View.INVISIBLE

                            player = turn
                            red3Position = 0
                            updateTurn()

                        }

                    }

                    if (piece4Target == 6) {

                        if (findViewById<ImageView>(R.id.red4).top > screenWidth / 15 * 6 + boardOffsetY && findViewById<ImageView>(
                                R.id.red4
                            ).left == screenWidth / 15 * 7
                        ) {


                            findViewById<ImageView>(R.id.red4).visibility = View.INVISIBLE

                            player = turn
                            red4Position = 0
                            updateTurn()

                        }
                    }

                    // Blocks overshoot only inside column 7 below row 6, and blocks any hidden
                    // piece.
                    if (piece1Target!! > 5 && findViewById<ImageView>(R.id.red1).top > screenWidth / 15 * 6 + boardOffsetY && findViewById<ImageView>(
                            R.id.red1
                        ).left == screenWidth / 15 * 7
                    ) {
                        findViewById<ImageView>(R.id.red1).isClickable = false
                    } else {
                        if (findViewById<ImageView>(R.id.red1).visibility == View.INVISIBLE) {
                            findViewById<ImageView>(R.id.red1).isClickable = false
                        }
                    }

                    if (piece2Target!! > 5 && findViewById<ImageView>(R.id.red2).top > screenWidth / 15 * 6 + boardOffsetY && findViewById<ImageView>(
                            R.id.red2
                        ).left == screenWidth / 15 * 7
                    ) {
                        findViewById<ImageView>(R.id.red2).isClickable = false
                    } else {
                        if (findViewById<ImageView>(R.id.red2).visibility == View.INVISIBLE) {
                            findViewById<ImageView>(R.id.red2).isClickable = false
                        }
                    }

                    if (piece3Target!! > 5 && findViewById<ImageView>(R.id.red3).top > screenWidth / 15 * 6 + boardOffsetY && findViewById<ImageView>(
                            R.id.red3
                        ).left == screenWidth / 15 * 7
                    ) {
                        findViewById<ImageView>(R.id.red3).isClickable = false
                    } else {
                        if (findViewById<ImageView>(R.id.red3).visibility == View.INVISIBLE) {
                            findViewById<ImageView>(R.id.red3).isClickable = false
                        }
                    }

                    if (piece4Target!! > 5 && findViewById<ImageView>(R.id.red4).top > screenWidth / 15 * 6 + boardOffsetY && findViewById<ImageView>(
                            R.id.red4
                        ).left == screenWidth / 15 * 7
                    ) {
                        findViewById<ImageView>(R.id.red4).isClickable = false
                    } else {
                        if (findViewById<ImageView>(R.id.red4).visibility == View.INVISIBLE) {
                            findViewById<ImageView>(R.id.red4).isClickable = false
                        }
                    }

                    // Same decision as for green, keyed on redSixChance.
                    if (findViewById<ImageView>(R.id.red1).isClickable || findViewById<ImageView>(R.id.red2).isClickable || findViewById<ImageView>(
                            R.id.red3
                        ).isClickable || findViewById<ImageView>(
                            R.id.red4
                        ).isClickable
                    ) {

                        if (redSixChance == 0) {
                            updateTurn()
                        }

                    } else {
                        updateTurn()
                    }

                }
            }

            // A green piece in base is released onto column 1, row 6, which is placeOnTrack's
            // square 1, whatever the roll was. The roll handler makes a base piece tappable only
            // on a 1. Its square field already holds 1 from fillGreen, so only the flag changes.
            R.id.green1 -> {
                if (greenPiece1Active == 0) {

                    pp.leftMargin = screenWidth / 15

                    pp.topMargin = screenWidth / 15 * 6 + boardOffsetY

                    v.layoutParams = pp

                    // Re-arms the die for the colour player names. After a 1 that is still green,
                    // so green rolls again.
                    updateTurn()


                    greenPiece1Active = 1
                } else {
                    // movePiece places the piece and returns its new square. The value must be
                    // stored here, because the roll handler's target arithmetic reads these
                    // fields.
                    green1Position =
                        movePiece(green1Position, findViewById<ImageView>(v.id))
                }

                // Runs after both a release and a move, so a piece entering its start cell also
                // sends home any opponent standing there.
                checkCollisions(findViewById(v.id))

            }

            R.id.green2 -> {
                if (greenPiece2Active == 0) {

                    pp.leftMargin = screenWidth / 15

                    pp.topMargin = screenWidth / 15 * 6 + boardOffsetY

                    v.layoutParams = pp

                    updateTurn()

                    greenPiece2Active = 1
                } else {
                    green2Position =
                        movePiece(green2Position, findViewById<ImageView>(v.id))
                }

                checkCollisions(findViewById(v.id))
            }

            R.id.green3 -> {
                if (greenPiece3Active == 0) {

                    pp.leftMargin = screenWidth / 15

                    pp.topMargin = screenWidth / 15 * 6 + boardOffsetY

                    v.layoutParams = pp

                    updateTurn()

                    greenPiece3Active = 1
                } else {
                    green3Position =
                        movePiece(green3Position, findViewById<ImageView>(v.id))
                }

                checkCollisions(findViewById(v.id))
            }

            R.id.green4 -> {
                if (greenPiece4Active == 0) {

                    pp.leftMargin = screenWidth / 15

                    pp.topMargin = screenWidth / 15 * 6 + boardOffsetY

                    v.layoutParams = pp

                    updateTurn()

                    greenPiece4Active = 1
                } else {
                    green4Position =
                        movePiece(green4Position, findViewById<ImageView>(v.id))
                }

                checkCollisions(findViewById(v.id))
            }

            // Yellow's release cell is column 8, row 1, the cell placeOnTrack uses for square 14.
            R.id.yellow1 -> {
                if (yellowPiece1Active == 0) {

                    pp.leftMargin = screenWidth / 15 * 8

                    pp.topMargin = screenWidth / 15 + boardOffsetY

                    v.layoutParams = pp

                    updateTurn()

                    yellowPiece1Active = 1
                } else {
                    yellow1Position =
                        movePiece(yellow1Position, findViewById<ImageView>(v.id))
                }

                checkCollisions(findViewById(v.id))
            }

            R.id.yellow2 -> {
                if (yellowPiece2Active == 0) {

                    pp.leftMargin = screenWidth / 15 * 8

                    pp.topMargin = screenWidth / 15 + boardOffsetY

                    v.layoutParams = pp

                    updateTurn()

                    yellowPiece2Active = 1
                } else {
                    yellow2Position =
                        movePiece(yellow2Position, findViewById<ImageView>(v.id))
                }

                checkCollisions(findViewById(v.id))
            }

            R.id.yellow3 -> {
                if (yellowPiece3Active == 0) {

                    pp.leftMargin = screenWidth / 15 * 8

                    pp.topMargin = screenWidth / 15 + boardOffsetY

                    v.layoutParams = pp

                    updateTurn()

                    yellowPiece3Active = 1
                } else {
                    yellow3Position =
                        movePiece(yellow3Position, findViewById<ImageView>(v.id))
                }

                checkCollisions(findViewById(v.id))
            }

            R.id.yellow4 -> {
                if (yellowPiece4Active == 0) {

                    pp.leftMargin = screenWidth / 15 * 8

                    pp.topMargin = screenWidth / 15 + boardOffsetY

                    v.layoutParams = pp

                    updateTurn()

                    yellowPiece4Active = 1
                } else {
                    yellow4Position =
                        movePiece(yellow4Position, findViewById<ImageView>(v.id))
                }

                checkCollisions(findViewById(v.id))
            }

            // Blue's release cell is column 13, row 8, which is square 27 in placeOnTrack.
            R.id.blue1 -> {
                if (bluePiece1Active == 0) {

                    pp.leftMargin = screenWidth / 15 * 13

                    pp.topMargin = screenWidth / 15 * 8 + boardOffsetY

                    v.layoutParams = pp

                    updateTurn()

                    bluePiece1Active = 1
                } else {
                    blue1Position =
                        movePiece(blue1Position, findViewById<ImageView>(v.id))
                }

                checkCollisions(findViewById(v.id))
            }

            R.id.blue2 -> {
                if (bluePiece2Active == 0) {

                    pp.leftMargin = screenWidth / 15 * 13

                    pp.topMargin = screenWidth / 15 * 8 + boardOffsetY

                    v.layoutParams = pp

                    updateTurn()

                    bluePiece2Active = 1
                } else {
                    blue2Position =
                        movePiece(blue2Position, findViewById<ImageView>(v.id))
                }

                checkCollisions(findViewById(v.id))
            }

            R.id.blue3 -> {
                if (bluePiece3Active == 0) {

                    pp.leftMargin = screenWidth / 15 * 13

                    pp.topMargin = screenWidth / 15 * 8 + boardOffsetY

                    v.layoutParams = pp

                    updateTurn()

                    bluePiece3Active = 1
                } else {
                    blue3Position =
                        movePiece(blue3Position, findViewById<ImageView>(v.id))
                }

                checkCollisions(findViewById(v.id))
            }

            R.id.blue4 -> {
                if (bluePiece4Active == 0) {

                    pp.leftMargin = screenWidth / 15 * 13

                    pp.topMargin = screenWidth / 15 * 8 + boardOffsetY

                    v.layoutParams = pp

                    updateTurn()

                    bluePiece4Active = 1
                } else {
                    blue4Position =
                        movePiece(blue4Position, findViewById<ImageView>(v.id))
                }

                checkCollisions(findViewById(v.id))
            }

            // Red's release cell is column 6, row 13, which is square 40 in placeOnTrack.
            R.id.red1 -> {
                if (redPiece1Active == 0) {

                    pp.leftMargin = screenWidth / 15 * 6

                    pp.topMargin = screenWidth / 15 * 13 + boardOffsetY

                    v.layoutParams = pp

                    updateTurn()

                    redPiece1Active = 1
                } else {
                    red1Position =
                        movePiece(red1Position, findViewById<ImageView>(v.id))
                }

                checkCollisions(findViewById(v.id))
            }

            R.id.red2 -> {
                if (redPiece2Active == 0) {

                    pp.leftMargin = screenWidth / 15 * 6

                    pp.topMargin = screenWidth / 15 * 13 + boardOffsetY

                    v.layoutParams = pp

                    updateTurn()

                    redPiece2Active = 1
                } else {
                    red2Position =
                        movePiece(red2Position, findViewById<ImageView>(v.id))
                }

                checkCollisions(findViewById(v.id))
            }

            R.id.red3 -> {
                if (redPiece3Active == 0) {

                    pp.leftMargin = screenWidth / 15 * 6

                    pp.topMargin = screenWidth / 15 * 13 + boardOffsetY

                    v.layoutParams = pp

                    updateTurn()

                    redPiece3Active = 1
                } else {
                    red3Position =
                        movePiece(red3Position, findViewById<ImageView>(v.id))
                }

                checkCollisions(findViewById(v.id))
            }

            R.id.red4 -> {
                if (redPiece4Active == 0) {

                    pp.leftMargin = screenWidth / 15 * 6

                    pp.topMargin = screenWidth / 15 * 13 + boardOffsetY

                    v.layoutParams = pp

                    updateTurn()

                    redPiece4Active = 1
                } else {
                    red4Position =
                        movePiece(red4Position, findViewById<ImageView>(v.id))
                }

                checkCollisions(findViewById(v.id))
            }

        }



        // every piece of a colour has reached home; no action is taken yet
        if (findViewById<ImageView>(R.id.green1).visibility == View.INVISIBLE && findViewById<ImageView>(
                R.id.green2
            ).visibility == View.INVISIBLE && findViewById<ImageView>(R.id.green3).visibility == View.INVISIBLE && findViewById<ImageView>(
                R.id.green4
            ).visibility == View.INVISIBLE
        ) {
        }
        if (findViewById<ImageView>(R.id.yellow1).visibility == View.INVISIBLE && findViewById<ImageView>(
                R.id.yellow2
            ).visibility == View.INVISIBLE && findViewById<ImageView>(R.id.yellow3).visibility == View.INVISIBLE && findViewById<ImageView>(
                R.id.yellow4
            ).visibility == View.INVISIBLE
        ) {
        }
        if (findViewById<ImageView>(R.id.blue1).visibility == View.INVISIBLE && findViewById<ImageView>(
                R.id.blue2
            ).visibility == View.INVISIBLE && findViewById<ImageView>(R.id.blue3).visibility == View.INVISIBLE && findViewById<ImageView>(
                R.id.blue4
            ).visibility == View.INVISIBLE
        ) {
        }

        if (findViewById<ImageView>(R.id.red1).visibility == View.INVISIBLE && findViewById<ImageView>(
                R.id.red2
            ).visibility == View.INVISIBLE && findViewById<ImageView>(R.id.red3).visibility == View.INVISIBLE && findViewById<ImageView>(
                R.id.red4
            ).visibility == View.INVISIBLE
        ) {
        }
    }

    /**
     * Draws a value from 1 to 6 with a new java.util.Random, where nextInt(6) gives 0 to 5, and
     * stores it in randomNo before returning it.
     */
    fun rollDice(): Int {
        randomNo = Random().nextInt(6) + 1
        return randomNo

    }

    /**
     * Moves a released piece by randomNo from its stored square and returns the new square for the
     * caller to store. It first re-arms the die, then adds the roll and wraps non-green sums above
     * 52. For each colour it then chooses between a home-column cell and placeOnTrack. The home
     * tests combine the square with the piece's current margins because home and track numbers
     * overlap.
     */
    fun movePiece(position: Int, piece: ImageView): Int {
        var newPos = position

        // Runs before the move, so when the tap returns the die is already armed for the colour
        // player names.
        updateTurn()


        var params = piece.layoutParams as RelativeLayout.LayoutParams

        // E.g. square 50 plus a 5 gives 55 before any wrapping.
        newPos = position + randomNo

        // pieces not starting on square 1 wrap around the 52-square track
        if ((piece.id == R.id.yellow1 ||
                    piece.id == R.id.yellow2 ||
                    piece.id == R.id.yellow3 ||
                    piece.id == R.id.yellow4 ||
                    piece.id == R.id.blue1 ||
                    piece.id == R.id.blue2 ||
                    piece.id == R.id.blue3 ||
                    piece.id == R.id.blue4 ||
                    piece.id == R.id.red1 ||
                    piece.id == R.id.red2 ||
                    piece.id == R.id.red3 ||
                    piece.id == R.id.red4) && newPos > 52
        ) {
            // E.g. yellow on square 50 with a 5: 55 becomes 3. Green is excluded here, because its
            // values above 51 mean its home column.
            newPos = newPos - 52
        }




        // Green never wraps, so its square alone decides between the track and the home column.
        if (piece.id == R.id.green1 ||
            piece.id == R.id.green2 ||
            piece.id == R.id.green3 ||
            piece.id == R.id.green4
        ) {

            // Computed from the unwrapped sum: square 49 with a 4 gives step 2, and home cell 3
            // (square 54) with a 2 gives step 5.
            homeColumnStep = position + randomNo - 51

            // Every sum above 51 lies in green's home column. A step above 5 matches no branch and
            // leaves the cell unchanged, and the roll handler keeps green pieces with such a step
            // untappable.
            if (newPos > 51) {

                // step into the green home column
                when (homeColumnStep) {

                    1 -> {

                        // Green's home cells run along row 7 from column 1 (step 1) to column 5
                        // (step 5). E.g. step 3 gives left 216 and top 504 plus the offset with
                        // 72-pixel cells.
                        params.leftMargin = screenWidth / 15
                        params.topMargin = screenWidth / 15 * 7 + boardOffsetY
                    }

                    2 -> {

                        params.leftMargin = screenWidth / 15 * 2
                        params.topMargin = screenWidth / 15 * 7 + boardOffsetY
                    }

                    3 -> {

                        params.leftMargin = screenWidth / 15 * 3
                        params.topMargin = screenWidth / 15 * 7 + boardOffsetY
                    }

                    4 -> {

                        params.leftMargin = screenWidth / 15 * 4
                        params.topMargin = screenWidth / 15 * 7 + boardOffsetY
                    }

                    5 -> {

                        params.leftMargin = screenWidth / 15 * 5
                        params.topMargin = screenWidth / 15 * 7 + boardOffsetY
                    }

                }
                // Writing the params back applies the new margins.
                piece.layoutParams = params
            } else {
                placeOnTrack(newPos, piece)
            }
        } else if (piece.id == R.id.yellow1 ||
            piece.id == R.id.yellow2 ||
            piece.id == R.id.yellow3 ||
            piece.id == R.id.yellow4
        ) {
            // A left margin of at most column 7 and a sum of 13 to 23 means the piece is on
            // squares 1 to 12 or already in its home column. Pieces on squares 38 to 52 are also
            // in columns 0 to 7, but their sums are 39 or more, or wrap to 6 or less, so they stay
            // on the track. A piece on square 14 sits in column 8.
            if ((params.leftMargin <= screenWidth / 15 * 7) && newPos > 12 && newPos < 24) {
                homeColumnStep = newPos - 12

                when (homeColumnStep) {

                    1 -> {

                        // Yellow's home cells run down column 7 from row 1 (step 1) to row 5 (step
                        // 5).
                        params.leftMargin = screenWidth / 15 * 7
                        params.topMargin = screenWidth / 15 + boardOffsetY
                    }

                    2 -> {

                        params.leftMargin = screenWidth / 15 * 7
                        params.topMargin = screenWidth / 15 * 2 + boardOffsetY
                    }

                    3 -> {

                        params.leftMargin = screenWidth / 15 * 7
                        params.topMargin = screenWidth / 15 * 3 + boardOffsetY
                    }

                    4 -> {

                        params.leftMargin = screenWidth / 15 * 7
                        params.topMargin = screenWidth / 15 * 4 + boardOffsetY
                    }

                    5 -> {

                        params.leftMargin = screenWidth / 15 * 7
                        params.topMargin = screenWidth / 15 * 5 + boardOffsetY
                    }

                }
                piece.layoutParams = params

            } else {
                placeOnTrack(newPos, piece)
            }
        } else if (piece.id == R.id.blue1 ||
            piece.id == R.id.blue2 ||
            piece.id == R.id.blue3 ||
            piece.id == R.id.blue4
        ) {
            // The step is counted from 25, e.g. square 23 with a 4 gives 27 and step 2.
            homeColumnStep = newPos - 25

            // Squares 19..25, 51, 52 and the home column lie on rows 6 and 7, so the row test
            // with the bounds 25 and 52 tells the home column apart; 51 + 1 stays on the track.
            // The release square 27 and squares 28..31 after it lie on row 8.
            if (params.topMargin <= screenWidth / 15 * 7 + boardOffsetY && newPos > 25 && newPos < 52) {
                when (homeColumnStep) {

                    1 -> {

                        // Blue's home cells run leftwards along row 7 from column 13 (step 1) to
                        // column 9 (step 5).
                        params.leftMargin = screenWidth / 15 * 8 + screenWidth / 15 * 5
                        params.topMargin = screenWidth / 15 * 7 + boardOffsetY
                    }

                    2 -> {

                        params.leftMargin = screenWidth / 15 * 8 + screenWidth / 15 * 4
                        params.topMargin = screenWidth / 15 * 7 + boardOffsetY
                    }

                    3 -> {

                        params.leftMargin = screenWidth / 15 * 8 + screenWidth / 15 * 3
                        params.topMargin = screenWidth / 15 * 7 + boardOffsetY
                    }

                    4 -> {

                        params.leftMargin = screenWidth / 15 * 8 + screenWidth / 15 * 2
                        params.topMargin = screenWidth / 15 * 7 + boardOffsetY
                    }

                    5 -> {

                        params.leftMargin = screenWidth / 15 * 8 + screenWidth / 15
                        params.topMargin = screenWidth / 15 * 7 + boardOffsetY
                    }

                }

                piece.layoutParams = params
            } else {
                placeOnTrack(newPos, piece)
            }
        } else if (piece.id == R.id.red1 ||
            piece.id == R.id.red2 ||
            piece.id == R.id.red3 ||
            piece.id == R.id.red4
        ) {
            // The step is counted from 38, e.g. square 36 with a 5 gives 41 and step 3.
            homeColumnStep = newPos - 38

            // A left margin of column 7 or more holds squares 12 to 38 and red's home column. Red
            // reaches those only after wrapping, so a sum above 38 from there turns home. From its
            // release square 40 in column 6 it stays on the track, e.g. 40 with a 3 gives 43.
            if (params.leftMargin >= screenWidth / 15 * 7 && newPos > 38) {
                when (homeColumnStep) {

                    1 -> {

                        params.leftMargin = screenWidth / 15 * 7
                        // Red's home cells run up column 7 from row 13 (step 1) to row 9 (step 5).
                        params.topMargin = screenWidth / 15 * 7 + screenWidth / 15 * 6 + boardOffsetY
                    }

                    2 -> {

                        params.leftMargin = screenWidth / 15 * 7
                        params.topMargin = screenWidth / 15 * 7 + screenWidth / 15 * 5 + boardOffsetY
                    }

                    3 -> {

                        params.leftMargin = screenWidth / 15 * 7
                        params.topMargin = screenWidth / 15 * 7 + screenWidth / 15 * 4 + boardOffsetY
                    }

                    4 -> {

                        params.leftMargin = screenWidth / 15 * 7
                        params.topMargin = screenWidth / 15 * 7 + screenWidth / 15 * 3 + boardOffsetY
                    }

                    5 -> {

                        params.leftMargin = screenWidth / 15 * 7
                        params.topMargin = screenWidth / 15 * 7 + screenWidth / 15 * 2 + boardOffsetY
                    }

                }
                piece.layoutParams = params
            } else {
                placeOnTrack(newPos, piece)
            }

        }
        // Returns the sum, wrapped for non-green pieces, even when no cell branch matched.
        return newPos
    }

    /**
     * Readies the next roll: every piece becomes non-clickable, and the die becomes clickable with
     * this activity as its listener and shows the logo. Only the marker of the colour that player
     * % 4 names stays visible. Called after each release and move, and whenever a roll leaves
     * nothing to tap.
     */
    fun updateTurn() {
        disableAll()

        findViewById<ImageView>(R.id.roll).isClickable = true
        findViewById<ImageView>(R.id.roll).setOnClickListener(this)
        // Covers the previous roll's face until the next roll.
        findViewById<ImageView>(R.id.roll).setImageResource(R.drawable.logo)

        // E.g. player 5 gives 1, so only the green marker shows.
        if (player % 4 == 1) {
            findViewById<ImageView>(R.id.green_player).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.yellow_player).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.blue_player).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.red_player).visibility = View.INVISIBLE
        } else if (player % 4 == 2) {
            findViewById<ImageView>(R.id.green_player).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.yellow_player).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.blue_player).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.red_player).visibility = View.INVISIBLE
        } else if (player % 4 == 3) {
            findViewById<ImageView>(R.id.green_player).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.yellow_player).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.blue_player).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.red_player).visibility = View.INVISIBLE
        } else if (player % 4 == 0) {
            findViewById<ImageView>(R.id.green_player).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.yellow_player).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.blue_player).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.red_player).visibility = View.VISIBLE
        }

    }

    // maps a square of the shared track (1..52) to its cell on the board
    fun placeOnTrack(newPos: Int, piece: ImageView) {
        // Edits the piece's existing params, so the one-cell size set by the fill methods is kept.
        var params = piece.layoutParams as RelativeLayout.LayoutParams


        // The track runs rightwards along row 6, up column 6, across row 0, down column 8,
        // rightwards along row 6, down column 14, leftwards along row 8, down column 8, across row
        // 14, up column 6, leftwards along row 8 and up column 0. A value outside 1 to 52 matches
        // no branch, and the piece keeps its cell.
        when (newPos) {

            1 -> {

                params.leftMargin = screenWidth / 15
                params.topMargin = screenWidth / 15 * 6 + boardOffsetY
            }

            2 -> {

                params.leftMargin = screenWidth / 15 * 2
                params.topMargin = screenWidth / 15 * 6 + boardOffsetY
            }

            3 -> {

                params.leftMargin = screenWidth / 15 * 3
                params.topMargin = screenWidth / 15 * 6 + boardOffsetY
            }

            4 -> {

                params.leftMargin = screenWidth / 15 * 4
                params.topMargin = screenWidth / 15 * 6 + boardOffsetY
            }

            5 -> {

                params.leftMargin = screenWidth / 15 * 5
                params.topMargin = screenWidth / 15 * 6 + boardOffsetY
            }

            // Square 6 turns the corner straight to column 6, row 5, so the cell at column 6, row
            // 6, inside the die's centre block, is never used.
            6 -> {

                params.leftMargin = screenWidth / 15 * 6
                params.topMargin = screenWidth / 15 * 5 + boardOffsetY
            }

            7 -> {

                params.leftMargin = screenWidth / 15 * 6
                params.topMargin = screenWidth / 15 * 4 + boardOffsetY
            }

            8 -> {

                params.leftMargin = screenWidth / 15 * 6
                params.topMargin = screenWidth / 15 * 3 + boardOffsetY
            }

            9 -> {

                params.leftMargin = screenWidth / 15 * 6
                params.topMargin = screenWidth / 15 * 2 + boardOffsetY
            }

            10 -> {

                params.leftMargin = screenWidth / 15 * 6
                params.topMargin = screenWidth / 15 + boardOffsetY
            }

            11 -> {

                params.leftMargin = screenWidth / 15 * 6
                params.topMargin = 0 + boardOffsetY
            }

            // Squares 12, 25, 38 and 51 are the middle cells at the ends of the four arms. Each is
            // the last track square before a home column: yellow's after 12, blue's after 25,
            // red's after 38 and green's after 51.
            12 -> {

                params.leftMargin = screenWidth / 15 * 7
                params.topMargin = 0 + boardOffsetY
            }

            13 -> {

                params.leftMargin = screenWidth / 15 * 8
                params.topMargin = 0 + boardOffsetY
            }

            14 -> {

                params.leftMargin = screenWidth / 15 * 8
                params.topMargin = screenWidth / 15 + boardOffsetY
            }

            15 -> {

                params.leftMargin = screenWidth / 15 * 8
                params.topMargin = screenWidth / 15 * 2 + boardOffsetY
            }

            16 -> {

                params.leftMargin = screenWidth / 15 * 8
                params.topMargin = screenWidth / 15 * 3 + boardOffsetY
            }

            17 -> {

                params.leftMargin = screenWidth / 15 * 8
                params.topMargin = screenWidth / 15 * 4 + boardOffsetY
            }

            18 -> {

                params.leftMargin = screenWidth / 15 * 8
                params.topMargin = screenWidth / 15 * 5 + boardOffsetY
            }

            // From square 18 in column 8, row 5, the track jumps diagonally to column 9, row 6,
            // again skipping the centre block.
            19 -> {

                params.leftMargin = screenWidth / 15 * 9
                params.topMargin = screenWidth / 15 * 6 + boardOffsetY
            }

            20 -> {

                params.leftMargin = screenWidth / 15 * 10
                params.topMargin = screenWidth / 15 * 6 + boardOffsetY
            }

            21 -> {

                params.leftMargin = screenWidth / 15 * 11
                params.topMargin = screenWidth / 15 * 6 + boardOffsetY
            }

            22 -> {

                params.leftMargin = screenWidth / 15 * 12
                params.topMargin = screenWidth / 15 * 6 + boardOffsetY
            }

            23 -> {

                params.leftMargin = screenWidth / 15 * 13
                params.topMargin = screenWidth / 15 * 6 + boardOffsetY
            }

            24 -> {

                params.leftMargin = screenWidth / 15 * 14
                params.topMargin = screenWidth / 15 * 6 + boardOffsetY
            }

            25 -> {

                params.leftMargin = screenWidth / 15 * 14
                params.topMargin = screenWidth / 15 * 7 + boardOffsetY
            }

            26 -> {

                params.leftMargin = screenWidth / 15 * 14
                params.topMargin = screenWidth / 15 * 8 + boardOffsetY
            }

            27 -> {

                params.leftMargin = screenWidth / 15 * 13
                params.topMargin = screenWidth / 15 * 8 + boardOffsetY
            }

            28 -> {

                params.leftMargin = screenWidth / 15 * 12
                params.topMargin = screenWidth / 15 * 8 + boardOffsetY
            }

            29 -> {

                params.leftMargin = screenWidth / 15 * 11
                params.topMargin = screenWidth / 15 * 8 + boardOffsetY
            }

            30 -> {

                params.leftMargin = screenWidth / 15 * 10
                params.topMargin = screenWidth / 15 * 8 + boardOffsetY
            }

            31 -> {

                params.leftMargin = screenWidth / 15 * 9
                params.topMargin = screenWidth / 15 * 8 + boardOffsetY
            }

            32 -> {

                params.leftMargin = screenWidth / 15 * 8
                params.topMargin = screenWidth / 15 * 9 + boardOffsetY
            }

            33 -> {

                params.leftMargin = screenWidth / 15 * 8
                params.topMargin = screenWidth / 15 * 10 + boardOffsetY
            }

            34 -> {

                params.leftMargin = screenWidth / 15 * 8
                params.topMargin = screenWidth / 15 * 11 + boardOffsetY
            }

            35 -> {

                params.leftMargin = screenWidth / 15 * 8
                params.topMargin = screenWidth / 15 * 12 + boardOffsetY
            }

            36 -> {

                params.leftMargin = screenWidth / 15 * 8
                params.topMargin = screenWidth / 15 * 13 + boardOffsetY
            }

            37 -> {

                params.leftMargin = screenWidth / 15 * 8
                params.topMargin = screenWidth / 15 * 14 + boardOffsetY
            }

            38 -> {

                params.leftMargin = screenWidth / 15 * 7
                params.topMargin = screenWidth / 15 * 14 + boardOffsetY
            }

            39 -> {

                params.leftMargin = screenWidth / 15 * 6
                params.topMargin = screenWidth / 15 * 14 + boardOffsetY
            }

            40 -> {

                params.leftMargin = screenWidth / 15 * 6
                params.topMargin = screenWidth / 15 * 13 + boardOffsetY
            }

            41 -> {

                params.leftMargin = screenWidth / 15 * 6
                params.topMargin = screenWidth / 15 * 12 + boardOffsetY
            }

            42 -> {

                params.leftMargin = screenWidth / 15 * 6
                params.topMargin = screenWidth / 15 * 11 + boardOffsetY
            }

            43 -> {

                params.leftMargin = screenWidth / 15 * 6
                params.topMargin = screenWidth / 15 * 10 + boardOffsetY
            }

            44 -> {

                params.leftMargin = screenWidth / 15 * 6
                params.topMargin = screenWidth / 15 * 9 + boardOffsetY
            }

            45 -> {

                params.leftMargin = screenWidth / 15 * 5
                params.topMargin = screenWidth / 15 * 8 + boardOffsetY
            }

            46 -> {

                params.leftMargin = screenWidth / 15 * 4
                params.topMargin = screenWidth / 15 * 8 + boardOffsetY
            }

            47 -> {

                params.leftMargin = screenWidth / 15 * 3
                params.topMargin = screenWidth / 15 * 8 + boardOffsetY
            }

            48 -> {

                params.leftMargin = screenWidth / 15 * 2
                params.topMargin = screenWidth / 15 * 8 + boardOffsetY
            }

            49 -> {

                params.leftMargin = screenWidth / 15
                params.topMargin = screenWidth / 15 * 8 + boardOffsetY
            }

            50 -> {

                params.leftMargin = 0
                params.topMargin = screenWidth / 15 * 8 + boardOffsetY

            }

            // Square 51 is the left arm's middle cell, next to green's home column on row 7.
            51 -> {

                params.leftMargin = 0
                params.topMargin = screenWidth / 15 * 7 + boardOffsetY
            }

            // Square 52 sits just left of square 1, closing the loop that movePiece's wrap relies
            // on.
            52 -> {

                params.leftMargin = 0
                params.topMargin = screenWidth / 15 * 6 + boardOffsetY
            }
        }

        // The new margins take effect only once the params are assigned back.
        piece.layoutParams = params
        
    }

    // sends pieces of the other colours standing on the moved piece's cell back to their base
    fun checkCollisions(piece: ImageView) {

        // params hold the margins just set by movePiece or the release branch. Opponents are
        // compared by their laid-out left and top, so a match means both occupy the same pixel
        // cell.
        var params = piece.layoutParams as RelativeLayout.LayoutParams

        // Each colour's branch checks the twelve pieces of the other three colours, so a piece is
        // never returned to base by its own colour. If several opponents share the cell, every one
        // of them is returned.
        when (piece.id) {
            R.id.green1, R.id.green2, R.id.green3, R.id.green4 -> {

                val yellow1 = findViewById<ImageView>(R.id.yellow1)

                // Both coordinates must match exactly. Base slots sit at 1.5 or 3.5 cells, so they
                // don't line up with the whole-cell positions the track uses.
                if (yellow1.left == params.leftMargin) {
                    if (yellow1.top == params.topMargin) {
                        fillYellow(yellow1)
                    }
                }

                val yellow2 = findViewById<ImageView>(R.id.yellow2)

                if (yellow2.left == params.leftMargin) {
                    if (yellow2.top == params.topMargin) {
                        fillYellow(yellow2)
                    }
                }

                val yellow3 = findViewById<ImageView>(R.id.yellow3)

                if (yellow3.left == params.leftMargin) {
                    if (yellow3.top == params.topMargin) {
                        fillYellow(yellow3)
                    }
                }

                val yellow4 = findViewById<ImageView>(R.id.yellow4)

                if (yellow4.left == params.leftMargin) {
                    if (yellow4.top == params.topMargin) {
                        fillYellow(yellow4)
                    }
                }

                val blue1 = findViewById<ImageView>(R.id.blue1)

                if (blue1.left == params.leftMargin) {
                    if (blue1.top == params.topMargin) {
                        fillBlue(blue1)
                    }
                }

                val blue2 = findViewById<ImageView>(R.id.blue2)

                if (blue2.left == params.leftMargin) {
                    if (blue2.top == params.topMargin) {
                        fillBlue(blue2)
                    }
                }

                val blue3 = findViewById<ImageView>(R.id.blue3)

                if (blue3.left == params.leftMargin) {
                    if (blue3.top == params.topMargin) {
                        fillBlue(blue3)
                    }
                }

                val blue4 = findViewById<ImageView>(R.id.blue4)

                if (blue4.left == params.leftMargin) {
                    if (blue4.top == params.topMargin) {
                        fillBlue(blue4)
                    }
                }

                val red1 = findViewById<ImageView>(R.id.red1)

                if (red1.left == params.leftMargin) {
                    if (red1.top == params.topMargin) {
                        fillRed(red1)
                    }
                }

                val red2 = findViewById<ImageView>(R.id.red2)

                if (red2.left == params.leftMargin) {
                    if (red2.top == params.topMargin) {
                        fillRed(red2)
                    }
                }

                val red3 = findViewById<ImageView>(R.id.red3)

                if (red3.left == params.leftMargin) {
                    if (red3.top == params.topMargin) {
                        fillRed(red3)
                    }
                }

                val red4 = findViewById<ImageView>(R.id.red4)

                if (red4.left == params.leftMargin) {
                    if (red4.top == params.topMargin) {
                        fillRed(red4)
                    }
                }


            }

            // A yellow mover checks green, blue and red.
            R.id.yellow1, R.id.yellow2, R.id.yellow3, R.id.yellow4 -> {

                val green1 = findViewById<ImageView>(R.id.green1)

                if (green1.left == params.leftMargin) {
                    if (green1.top == params.topMargin) {
                        fillGreen(green1)
                    }
                }

                val green2 = findViewById<ImageView>(R.id.green2)

                if (green2.left == params.leftMargin) {
                    if (green2.top == params.topMargin) {
                        fillGreen(green2)
                    }
                }

                val green3 = findViewById<ImageView>(R.id.green3)

                if (green3.left == params.leftMargin) {
                    if (green3.top == params.topMargin) {
                        fillGreen(green3)
                    }
                }

                val green4 = findViewById<ImageView>(R.id.green4)

                if (green4.left == params.leftMargin) {
                    if (green4.top == params.topMargin) {
                        fillGreen(green4)
                    }
                }

                val blue1 = findViewById<ImageView>(R.id.blue1)

                if (blue1.left == params.leftMargin) {
                    if (blue1.top == params.topMargin) {
                        fillBlue(blue1)
                    }
                }

                val blue2 = findViewById<ImageView>(R.id.blue2)

                if (blue2.left == params.leftMargin) {
                    if (blue2.top == params.topMargin) {
                        fillBlue(blue2)
                    }
                }

                val blue3 = findViewById<ImageView>(R.id.blue3)

                if (blue3.left == params.leftMargin) {
                    if (blue3.top == params.topMargin) {
                        fillBlue(blue3)
                    }
                }

                val blue4 = findViewById<ImageView>(R.id.blue4)

                if (blue4.left == params.leftMargin) {
                    if (blue4.top == params.topMargin) {
                        fillBlue(blue4)
                    }
                }

                val red1 = findViewById<ImageView>(R.id.red1)

                if (red1.left == params.leftMargin) {
                    if (red1.top == params.topMargin) {
                        fillRed(red1)
                    }
                }

                val red2 = findViewById<ImageView>(R.id.red2)

                if (red2.left == params.leftMargin) {
                    if (red2.top == params.topMargin) {
                        fillRed(red2)
                    }
                }

                val red3 = findViewById<ImageView>(R.id.red3)

                if (red3.left == params.leftMargin) {
                    if (red3.top == params.topMargin) {
                        fillRed(red3)
                    }
                }

                val red4 = findViewById<ImageView>(R.id.red4)

                if (red4.left == params.leftMargin) {
                    if (red4.top == params.topMargin) {
                        fillRed(red4)
                    }
                }


            }

            // A blue mover checks green, yellow and red.
            R.id.blue1, R.id.blue2, R.id.blue3, R.id.blue4 -> {
                val green1 = findViewById<ImageView>(R.id.green1)

                if (green1.left == params.leftMargin) {
                    if (green1.top == params.topMargin) {
                        fillGreen(green1)
                    }
                }

                val green2 = findViewById<ImageView>(R.id.green2)

                if (green2.left == params.leftMargin) {
                    if (green2.top == params.topMargin) {
                        fillGreen(green2)
                    }
                }

                val green3 = findViewById<ImageView>(R.id.green3)

                if (green3.left == params.leftMargin) {
                    if (green3.top == params.topMargin) {
                        fillGreen(green3)
                    }
                }

                val green4 = findViewById<ImageView>(R.id.green4)

                if (green4.left == params.leftMargin) {
                    if (green4.top == params.topMargin) {
                        fillGreen(green4)
                    }
                }

                val yellow1 = findViewById<ImageView>(R.id.yellow1)

                if (yellow1.left == params.leftMargin) {
                    if (yellow1.top == params.topMargin) {
                        fillYellow(yellow1)
                    }
                }

                val yellow2 = findViewById<ImageView>(R.id.yellow2)

                if (yellow2.left == params.leftMargin) {
                    if (yellow2.top == params.topMargin) {
                        fillYellow(yellow2)
                    }
                }

                val yellow3 = findViewById<ImageView>(R.id.yellow3)

                if (yellow3.left == params.leftMargin) {
                    if (yellow3.top == params.topMargin) {
                        fillYellow(yellow3)
                    }
                }

                val yellow4 = findViewById<ImageView>(R.id.yellow4)

                if (yellow4.left == params.leftMargin) {
                    if (yellow4.top == params.topMargin) {
                        fillYellow(yellow4)
                    }
                }

                val red1 = findViewById<ImageView>(R.id.red1)

                if (red1.left == params.leftMargin) {
                    if (red1.top == params.topMargin) {
                        fillRed(red1)
                    }
                }

                val red2 = findViewById<ImageView>(R.id.red2)

                if (red2.left == params.leftMargin) {
                    if (red2.top == params.topMargin) {
                        fillRed(red2)
                    }
                }

                val red3 = findViewById<ImageView>(R.id.red3)

                if (red3.left == params.leftMargin) {
                    if (red3.top == params.topMargin) {
                        fillRed(red3)
                    }
                }

                val red4 = findViewById<ImageView>(R.id.red4)

                if (red4.left == params.leftMargin) {
                    if (red4.top == params.topMargin) {
                        fillRed(red4)
                    }
                }


            }

            // A red mover checks green, yellow and blue.
            R.id.red1, R.id.red2, R.id.red3, R.id.red4 -> {
                val green1 = findViewById<ImageView>(R.id.green1)

                if (green1.left == params.leftMargin) {
                    if (green1.top == params.topMargin) {
                        fillGreen(green1)
                    }
                }

                val green2 = findViewById<ImageView>(R.id.green2)

                if (green2.left == params.leftMargin) {
                    if (green2.top == params.topMargin) {
                        fillGreen(green2)
                    }
                }

                val green3 = findViewById<ImageView>(R.id.green3)

                if (green3.left == params.leftMargin) {
                    if (green3.top == params.topMargin) {
                        fillGreen(green3)
                    }
                }

                val green4 = findViewById<ImageView>(R.id.green4)

                if (green4.left == params.leftMargin) {
                    if (green4.top == params.topMargin) {
                        fillGreen(green4)
                    }
                }

                val yellow1 = findViewById<ImageView>(R.id.yellow1)

                if (yellow1.left == params.leftMargin) {
                    if (yellow1.top == params.topMargin) {
                        fillYellow(yellow1)
                    }
                }

                val yellow2 = findViewById<ImageView>(R.id.yellow2)

                if (yellow2.left == params.leftMargin) {
                    if (yellow2.top == params.topMargin) {
                        fillYellow(yellow2)
                    }
                }

                val yellow3 = findViewById<ImageView>(R.id.yellow3)

                if (yellow3.left == params.leftMargin) {
                    if (yellow3.top == params.topMargin) {
                        fillYellow(yellow3)
                    }
                }

                val yellow4 = findViewById<ImageView>(R.id.yellow4)

                if (yellow4.left == params.leftMargin) {
                    if (yellow4.top == params.topMargin) {
                        fillYellow(yellow4)
                    }
                }

                val blue1 = findViewById<ImageView>(R.id.blue1)

                if (blue1.left == params.leftMargin) {
                    if (blue1.top == params.topMargin) {
                        fillBlue(blue1)
                    }
                }

                val blue2 = findViewById<ImageView>(R.id.blue2)

                if (blue2.left == params.leftMargin) {
                    if (blue2.top == params.topMargin) {
                        fillBlue(blue2)
                    }
                }

                val blue3 = findViewById<ImageView>(R.id.blue3)

                if (blue3.left == params.leftMargin) {
                    if (blue3.top == params.topMargin) {
                        fillBlue(blue3)
                    }
                }

                val blue4 = findViewById<ImageView>(R.id.blue4)

                if (blue4.left == params.leftMargin) {
                    if (blue4.top == params.topMargin) {
                        fillBlue(blue4)
                    }
                }


            }
        }
    }

    /**
     * Returns a green piece to its base in the top-left quadrant. Slots sit at 1.5 or 3.5 cells
     * both ways, the flag is set to 0 and the square to 1. onCreate calls it for the starting
     * layout and checkCollisions calls it on a capture.
     */
    fun fillGreen(piece: ImageView) {

        piece.bringToFront()

        when (piece.id) {


            R.id.green1 -> {
                Log.d("TAG", "Fill Green 1")
                findViewById<ImageView>(R.id.green1).layoutParams.height = screenWidth / 15

                findViewById<ImageView>(R.id.green1).layoutParams.width = screenWidth / 15

                var pp = findViewById<ImageView>(R.id.green1).layoutParams as RelativeLayout.LayoutParams

                // E.g. 108 pixels across and 108 + 420 = 528 down on a 1080 by 1920 screen.
                pp.leftMargin = screenWidth / 15 * 3 / 2

                pp.topMargin = screenWidth / 15 * 3 / 2 + boardOffsetY

                findViewById<ImageView>(R.id.green1).layoutParams = pp
                // Square 1 keeps the roll handler's green target at −44 or below, so a piece in
                // base is never taken as finishing.
                greenPiece1Active = 0
                green1Position = 1

            }

            R.id.green2 -> {
                Log.d("TAG", "Fill Green 2")
                findViewById<ImageView>(R.id.green2).layoutParams.height = screenWidth / 15

                findViewById<ImageView>(R.id.green2).layoutParams.width = screenWidth / 15

                var pp = findViewById<ImageView>(R.id.green2).layoutParams as RelativeLayout.LayoutParams

                pp.leftMargin = screenWidth / 15 * 3 / 2 + screenWidth / 15 * 2

                pp.topMargin = screenWidth / 15 * 3 / 2 + boardOffsetY

                findViewById<ImageView>(R.id.green2).layoutParams = pp
                greenPiece2Active = 0
                green2Position = 1

            }

            R.id.green3 -> {
                Log.d("TAG", "Fill Green 3")
                findViewById<ImageView>(R.id.green3).layoutParams.height = screenWidth / 15

                findViewById<ImageView>(R.id.green3).layoutParams.width = screenWidth / 15

                var pp = findViewById<ImageView>(R.id.green3).layoutParams as RelativeLayout.LayoutParams

                pp.leftMargin = screenWidth / 15 * 3 / 2

                pp.topMargin = screenWidth / 15 * 3 / 2 + screenWidth / 15 * 2 + boardOffsetY

                findViewById<ImageView>(R.id.green3).layoutParams = pp
                greenPiece3Active = 0
                green3Position = 1

            }

            R.id.green4 -> {
                Log.d("TAG", "Fill Green 4")
                findViewById<ImageView>(R.id.green4).layoutParams.height = screenWidth / 15

                findViewById<ImageView>(R.id.green4).layoutParams.width = screenWidth / 15

                var pp = findViewById<ImageView>(R.id.green4).layoutParams as RelativeLayout.LayoutParams

                pp.leftMargin = screenWidth / 15 * 3 / 2 + screenWidth / 15 * 2

                pp.topMargin = screenWidth / 15 * 3 / 2 + screenWidth / 15 * 2 + boardOffsetY

                findViewById<ImageView>(R.id.green4).layoutParams = pp
                greenPiece4Active = 0
                green4Position = 1

            }
        }

    }

    /**
     * Returns a yellow piece to its base in the top-right quadrant. Slots sit 10.5 or 12.5 cells
     * across and 1.5 or 3.5 cells down, the flag is set to 0 and the square to 14.
     */
    fun fillYellow(piece: ImageView) {
        piece.bringToFront()

        when (piece.id) {


            R.id.yellow1 -> {
                Log.d("TAG", "Fill YELLOW 1")
                findViewById<ImageView>(R.id.yellow1).layoutParams.height = screenWidth / 15

                findViewById<ImageView>(R.id.yellow1).layoutParams.width = screenWidth / 15

                var pp = findViewById<ImageView>(R.id.yellow1).layoutParams as RelativeLayout.LayoutParams

                // E.g. 108 + 648 = 756 pixels across with 72-pixel cells.
                pp.leftMargin = screenWidth / 15 * 3 / 2 + screenWidth / 15 * 9

                pp.topMargin = screenWidth / 15 * 3 / 2 + boardOffsetY

                findViewById<ImageView>(R.id.yellow1).layoutParams = pp
                yellowPiece1Active = 0
                // Square 14 gives the roll handler a yellow target of 3 to 8. Its column-7 test is
                // therefore what keeps a base piece from finishing on a roll of 4.
                yellow1Position = 14

            }

            R.id.yellow2 -> {
                Log.d("TAG", "Fill YELLOW 2")
                findViewById<ImageView>(R.id.yellow2).layoutParams.height = screenWidth / 15

                findViewById<ImageView>(R.id.yellow2).layoutParams.width = screenWidth / 15

                var pp = findViewById<ImageView>(R.id.yellow2).layoutParams as RelativeLayout.LayoutParams

                pp.leftMargin = screenWidth / 15 * 3 / 2 + screenWidth / 15 * 11

                pp.topMargin = screenWidth / 15 * 3 / 2 + boardOffsetY

                findViewById<ImageView>(R.id.yellow2).layoutParams = pp
                yellowPiece2Active = 0
                yellow2Position = 14

            }

            R.id.yellow3 -> {
                Log.d("TAG", "Fill YELLOW 3")
                findViewById<ImageView>(R.id.yellow3).layoutParams.height = screenWidth / 15

                findViewById<ImageView>(R.id.yellow3).layoutParams.width = screenWidth / 15

                var pp = findViewById<ImageView>(R.id.yellow3).layoutParams as RelativeLayout.LayoutParams

                pp.leftMargin = screenWidth / 15 * 3 / 2 + screenWidth / 15 * 9

                pp.topMargin = screenWidth / 15 * 3 / 2 + screenWidth / 15 * 2 + boardOffsetY

                findViewById<ImageView>(R.id.yellow3).layoutParams = pp
                yellowPiece3Active = 0
                yellow3Position = 14

            }

            R.id.yellow4 -> {
                Log.d("TAG", "Fill YELLOW 4")
                findViewById<ImageView>(R.id.yellow4).layoutParams.height = screenWidth / 15

                findViewById<ImageView>(R.id.yellow4).layoutParams.width = screenWidth / 15

                var pp = findViewById<ImageView>(R.id.yellow4).layoutParams as RelativeLayout.LayoutParams

                pp.leftMargin = screenWidth / 15 * 3 / 2 + screenWidth / 15 * 11

                pp.topMargin = screenWidth / 15 * 3 / 2 + screenWidth / 15 * 2 + boardOffsetY

                findViewById<ImageView>(R.id.yellow4).layoutParams = pp
                yellowPiece4Active = 0
                yellow4Position = 14

            }
        }

    }


}
