/*
 * Paints the static board under the piece views: white track arms, coloured home columns and
 * bases, a black outline on every track cell, and a dark centre block. Every shape goes through
 * the local cells helper, which turns a column, row and size in cells into a pixel rectangle.
 * Later calls paint over earlier ones, so the order of the calls decides what shows.
 */
package com.mellator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * The 15 x 15 board under the pieces, in GameActivity's geometry: a cell is screenWidth / 15 and
 * the board starts (screenHeight - screenWidth) / 2 from the top. Rows and columns count from 0.
 */
class CanvasBoardDraw(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val paint = Paint()

    override fun onDraw(canvas: Canvas) {
        val displayMetrics = resources.displayMetrics
        // Sizes come from the display rather than this view's own bounds, with integer division.
        // For example, a 1080 x 1920 display gives a cell of 72 and an offset of 420, the same
        // geometry GameActivity uses for piece margins.
        val cell = displayMetrics.widthPixels / 15
        val boardOffsetY = (displayMetrics.heightPixels - displayMetrics.widthPixels) / 2

        fun cells(column: Int, row: Int, columns: Int, rows: Int, color: Int, style: Paint.Style = Paint.Style.FILL) {
            paint.color = color
            paint.style = style
            canvas.drawRect(
                (column * cell).toFloat(), (row * cell + boardOffsetY).toFloat(),
                ((column + columns) * cell).toFloat(), ((row + rows) * cell + boardOffsetY).toFloat(), paint
            )
        }

        // The track: rows 6..8 across the board and columns 6..8 down it.
        cells(0, 6, 15, 3, Color.WHITE)
        cells(6, 0, 3, 15, Color.WHITE)

        // Each colour's home column.
        cells(1, 7, 5, 1, GREEN)
        cells(7, 1, 1, 5, YELLOW)
        cells(9, 7, 5, 1, BLUE)
        cells(7, 9, 1, 5, RED)

        // Outlines every cell of rows 6..8 and columns 6..8 across the whole board, including the
        // home columns and the centre.
        for (i in 0 until 15) {
            for (j in 6..8) {
                cells(i, j, 1, 1, Color.BLACK, Paint.Style.STROKE)
                cells(j, i, 1, 1, Color.BLACK, Paint.Style.STROKE)
            }
        }

        // The 6 x 6 bases, with a light square round their four slots.
        cells(0, 0, 6, 6, GREEN)
        cells(9, 0, 6, 6, YELLOW)
        cells(9, 9, 6, 6, BLUE)
        cells(0, 9, 6, 6, RED)
        cells(1, 1, 4, 4, Color.WHITE)
        cells(10, 1, 4, 4, Color.WHITE)
        cells(10, 10, 4, 4, Color.WHITE)
        cells(1, 10, 4, 4, Color.WHITE)

        // The centre block under the dice.
        cells(6, 6, 3, 3, Color.DKGRAY)
    }

    companion object {
        /**
         * These hex literals exceed Int's range, so Kotlin reads them as Long; toInt keeps the
         * ARGB bit pattern, which the board test compares with pixel values.
         */
        const val GREEN = 0xFF81C784.toInt()
        const val YELLOW = 0xFFFFF176.toInt()
        const val BLUE = 0xFF64B5F6.toInt()
        const val RED = 0xFFE57373.toInt()
    }
}
