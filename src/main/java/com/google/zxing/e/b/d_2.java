/*
 * Scores a ByteMatrix of 0/1 cells with four penalty rules and decides whether a mask pattern
 * inverts a cell. The four rules are runs of five or more same-colored cells, 2x2 same-colored
 * blocks, finder-like 1:1:3:1:1 runs with a light margin, and imbalance between dark and light
 * cells. Each scoring method reads the matrix's backing array directly and does not modify it, so
 * the scores can be computed in any order. The mask predicate is separate and uses only the
 * pattern number and coordinates.
 */
package com.google.zxing.e.b;

import com.google.zxing.qrcode.encoder.ByteMatrix;

final class d_2 {

    // Penalty for runs of five or more same-colored cells, horizontally and vertically.
    static int a(ByteMatrix matrix) {
        // Rows and columns are scanned separately, so a cell can add to both a horizontal and a
        // vertical run.
        return a(matrix, true) + a(matrix, false);
    }

    // Penalty for each 2x2 block of same-colored cells.
    static int b(ByteMatrix matrix) {
        byte[][] array = matrix.getArray();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int penalty = 0;

        // The loops stop one short of each edge so that the x+1 and y+1 neighbors stay inside the
        // array. For example, a uniform 3x3 matrix has 4 blocks and scores 12.
        for (int y = 0; y < height - 1; ++y) {
            for (int x = 0; x < width - 1; ++x) {
                if (array[y][x] == array[y][x + 1] && array[y][x] == array[y + 1][x] && array[y][x] == array[y + 1][x + 1]) {
                    ++penalty;
                }
            }
        }

        return 3 * penalty;
    }

    // Penalty for finder-like 1:1:3:1:1 patterns with four light cells on either side.
    static int c(ByteMatrix matrix) {
        byte[][] array = matrix.getArray();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int penalty = 0;

        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                byte[] txtRow = array[y];
                // The x + 6 < width test comes first so that short-circuiting keeps the seven
                // indexed cells in range. A margin cut off by the edge is clamped, so a pattern at
                // x = 0 checks an empty left range, which counts as light.
                if (x + 6 < width && txtRow[x] == 1 && txtRow[x + 1] == 0 && txtRow[x + 2] == 1 && txtRow[x + 3] == 1 && txtRow[x + 4] == 1 && txtRow[x + 5] == 0 && txtRow[x + 6] == 1 && (a(txtRow, x - 4, x) || a(txtRow, x + 7, x + 11))) {
                    ++penalty;
                }

                // This is the vertical twin of the row test. It reads array[y+k][x] and guards y +
                // 6 < height for the same reason.
                if (y + 6 < height && array[y][x] == 1 && array[y + 1][x] == 0 && array[y + 2][x] == 1 && array[y + 3][x] == 1 && array[y + 4][x] == 1 && array[y + 5][x] == 0 && array[y + 6][x] == 1 && (a(array, x, y - 4, y) || a(array, x, y + 7, y + 11))) {
                    ++penalty;
                }
            }
        }

        // Each match weighs 40. One start cell can match both horizontally and vertically and
        // count twice.
        return penalty * 40;
    }

    /**
     * Returns true when no cell in [startX, endX) equals 1, after clamping the range to the row.
     * An empty or fully clamped range returns true.
     */
    private static boolean a(byte[] txtRow, int startX, int endX) {
        int minX = Math.max(startX, 0);
        int maxX = Math.min(endX, txtRow.length);

        for (int x = minX; x < maxX; ++x) {
            if (txtRow[x] == 1) {
                return false;
            }
        }

        return true;
    }

    /**
     * This is the column version of the light-margin check. The range is clamped to array.length,
     * so rows beyond the array are treated as light.
     */
    private static boolean a(byte[][] array, int x, int startY, int endY) {
        int minY = Math.max(startY, 0);
        int maxY = Math.min(endY, array.length);

        for (int y = minY; y < maxY; ++y) {
            if (array[y][x] == 1) {
                return false;
            }
        }

        return true;
    }

    // Penalty for the deviation of the dark-cell ratio from one half.
    static int d(ByteMatrix matrix) {
        byte[][] array = matrix.getArray();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int black = 0;

        int y;
        for (y = 0; y < height; ++y) {
            byte[] row = array[y];

            for (int x = 0; x < width; ++x) {
                if (row[x] == 1) {
                    ++black;
                }
            }
        }

        // The variable y is reused to hold the total cell count. A matrix with no cells makes it
        // zero, and the division below throws ArithmeticException.
        y = matrix.getHeight() * matrix.getWidth();
        // Integer division gives 10 points per whole 5% step away from half dark. For 441 cells
        // and 150 dark: |300-441| = 141, then 1410 / 441 = 3, then 30. With 200 dark, 410 / 441 =
        // 0, so the penalty is 0.
        return Math.abs((black << 1) - y) * 10 / y * 10;
    }

    // Whether the given mask pattern inverts the cell at (x, y).
    static boolean a(int pattern, int x, int y) {
        boolean result;
        int temp;
        // Patterns outside 0 to 7 fall to default. Since & binds looser than +, x + y & 1 means (x
        // + y) & 1.
        switch (pattern) {
            case 0:
                result = (x + y & 1) == 0;
                break;
            case 1:
                result = (y & 1) == 0;
                break;
            case 2:
                result = x % 3 == 0;
                break;
            case 3:
                result = (x + y) % 3 == 0;
                break;
            case 4:
                // For example, x = 3, y = 2 gives 1 + 1 = 2, whose low bit is 0, so the cell is
                // inverted.
                result = (y / 2 + x / 3 & 1) == 0;
                break;
            case 5:
                temp = y * x;
                // For non-negative products, this is true only when temp is even and divisible by
                // 3. So x = 2, y = 3 (temp 6) inverts, while temp 4 gives 0 + 1 and does not.
                result = (temp & 1) + temp % 3 == 0;
                break;
            case 6:
                temp = y * x;
                // Only the parity of the sum matters here. For temp 4, 0 + 1 is odd, so the cell
                // is not inverted.
                result = ((temp & 1) + temp % 3 & 1) == 0;
                break;
            case 7:
                result = ((y * x % 3 + (x + y & 1) & 1) == 0);
                break;
            default:
                throw new IllegalArgumentException("Invalid mask pattern: " + pattern);
        }

        return result;
    }

    /**
     * Walks each row when isHorizontal is true, otherwise each column. Every maximal run of n ≥ 5
     * equal cells adds 3 + (n - 5), so a run of 7 adds 5.
     */
    private static int a(ByteMatrix matrix, boolean isHorizontal) {
        int numSameBitCells = 0;
        byte[][] array = matrix.getArray();
        int iLimit = isHorizontal ? matrix.getHeight() : matrix.getWidth();
        int jLimit = isHorizontal ? matrix.getWidth() : matrix.getHeight();

        for (int i = 0; i < iLimit; ++i) {
            // Starting with runLength 0 means the first cell always yields a run of length 1,
            // whether or not it equals the -1 sentinel.
            byte prevBit = -1;
            int runLength = 0;

            for (int j = 0; j < jLimit; ++j) {
                byte bit;
                if (isHorizontal) {
                    bit = array[i][j];
                } else {
                    bit = array[j][i];
                }

                if (bit == prevBit) {
                    ++runLength;
                } else {
                    if (runLength >= 5) {
                        numSameBitCells += 3 + (runLength - 5);
                    }

                    runLength = 1;
                    prevBit = bit;
                }
            }

            // Flushes a run that reaches the end of the line. Without this step, trailing runs
            // would never score.
            if (runLength >= 5) {
                numSameBitCells += 3 + (runLength - 5);
            }
        }

        return numSameBitCells;
    }
}
