/*
 * Runs the Calcudoku tutorial. onCreate sets the page count and title, loads a fixed 4x4 puzzle
 * into a new game and board, and calls start. For each page, doStep shows that page's text, clears
 * the user grid and hints, and calls the matching doStepN, which writes that page's user-grid
 * cells and adds hint arrays. Every page starts from a cleared grid, so doStep1 to doStep9 each
 * repeat the cells of the earlier pages before adding their own, and no page depends on the one
 * shown before it.
 */
package no.zalteto.android.mPuzzle.Calcudoku;

import android.os.Bundle;

import no.zalteto.android.mPuzzle.App;
import no.zalteto.android.mPuzzle.Common.Game;
import no.zalteto.android.mPuzzle.Common.mTutorialActivity;
import no.zalteto.android.mPuzzle.R;

public class Calcudoku_Tutorial extends mTutorialActivity {
    /**
     * Built when the activity object is constructed, before onCreate runs. Its ten entries line up
     * with pages 0 to 9 and with max_position.
     */
    protected String[] text = {App.getStr(R.string.tutorial_calcudoku_1),
            App.getStr(R.string.tutorial_calcudoku_2),
            App.getStr(R.string.tutorial_calcudoku_3),
            App.getStr(R.string.tutorial_calcudoku_4),
            App.getStr(R.string.tutorial_calcudoku_5),
            App.getStr(R.string.tutorial_calcudoku_6),
            App.getStr(R.string.tutorial_calcudoku_7),
            App.getStr(R.string.tutorial_calcudoku_8),
            App.getStr(R.string.tutorial_calcudoku_9),
            App.getStr(R.string.tutorial_calcudoku_10)
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both fields are assigned before super.onCreate, so they already hold these values while
        // it runs.
        max_position = 10;
        title = R.string.tutorial_calcudoku_title;
        super.onCreate(savedInstanceState);


        CalcudokuBoard b = new CalcudokuBoard(this);
        CalcudokuGame g = new CalcudokuGame(4, 4);
        CalcudokuGrid puzzle;
        // A 4x4 grid, matching the 4x4 game above; the strings below are colon-separated.
        puzzle = new CalcudokuGrid(4, 4);
        // Sixteen entries, one per cell, using the ids 0 to 7. The math and sum strings that
        // follow have eight entries each, matching those eight ids.
        puzzle.StringToBoxes("1:5:5:4:1:3:6:7:2:3:6:0:2:3:0:0");
        puzzle.StringToMath("2:1:3:2:4:0:0:4");
        puzzle.StringToSum("16:1:2:24:3:3:4:2");
        g.setPuzzle(puzzle);
        // The user puzzle is a clone, a CalcudokuGrid object apart from the puzzle, and it is the
        // one doStep clears and the doStepN methods write into.
        g.setUserPuzzle((CalcudokuGrid) puzzle.clone());
        b.setGame(g);
        setBoard(b);


        start();
    }


    @Override
    public void doStep(int pos) {

        // text[pos] is read before the switch, so a pos outside 0 to 9 throws
        // ArrayIndexOutOfBoundsException instead of passing through the switch.
        this.setText(text[pos]);
        // Grid and hints are cleared here, so each doStepN must rebuild its whole page rather than
        // add to the previous one.
        board.getGame().getUserPuzzle().clearGrid();
        board.getGame().clearHints();
        switch (pos) {

            case 0:
                doStep0();
                break;
            case 1:
                doStep1();
                break;
            case 2:
                doStep2();
                break;
            case 3:
                doStep3();
                break;
            case 4:
                doStep4();
                break;
            case 5:
                doStep5();
                break;
            case 6:
                doStep6();
                break;
            case 7:
                doStep7();
                break;
            case 8:
                doStep8();
                break;
            case 9:
                doStep9();
                break;
        }

    }

    /**
     * Writes the whole first-index-0 line (4, 1, 2, 3) and the rest of the second-index-3 line (2,
     * 4, 1 below the 3). These are the same values doStep9 leaves in those cells.
     */
    public void doStep0() {

        CalcudokuGrid grid = (CalcudokuGrid) board.getGame().getUserPuzzle();

        grid.grid[0][0] = 4;
        grid.grid[0][1] = 1;
        grid.grid[0][2] = 2;
        grid.grid[0][3] = 3;
        grid.grid[1][3] = 2;
        grid.grid[2][3] = 4;
        grid.grid[3][3] = 1;
    }

    /**
     * Starts the cumulative sequence with [0][3]=3 and [1][3]=2. Both hints point at these two
     * cells, and unlike later pages they carry nonzero values in their last two places.
     */
    public void doStep1() {

        CalcudokuGrid grid = (CalcudokuGrid) board.getGame().getUserPuzzle();
        Game game = board.getGame();

        grid.grid[0][3] = 3;
        grid.grid[1][3] = 2;

        game.addHint(new int[]{0, 0, 3, 3, 0});
        game.addHint(new int[]{0, 1, 3, 2, 9});
    }

    public void doStep2() {

        CalcudokuGrid grid = (CalcudokuGrid) board.getGame().getUserPuzzle();
        Game game = board.getGame();

        grid.grid[0][3] = 3;
        grid.grid[1][3] = 2;

        grid.grid[0][0] = 4;

        // In doStep1 to doStep9, each hint that starts with 0 has as its second and third ints a
        // cell that the same page adds, here [0][0].
        game.addHint(new int[]{2, 0, 1, 0, 0});
        game.addHint(new int[]{2, 0, 2, 0, 0});
        game.addHint(new int[]{2, 0, 3, 0, 0});
        game.addHint(new int[]{0, 0, 0, 0, 0});


    }

    public void doStep3() {

        CalcudokuGrid grid = (CalcudokuGrid) board.getGame().getUserPuzzle();
        Game game = board.getGame();

        grid.grid[0][3] = 3;
        grid.grid[1][3] = 2;

        grid.grid[0][0] = 4;
        grid.grid[0][1] = 1;

        game.addHint(new int[]{2, 1, 1, 0, 0});
        game.addHint(new int[]{2, 2, 1, 0, 0});
        game.addHint(new int[]{2, 3, 1, 0, 0});
        game.addHint(new int[]{0, 0, 1, 0, 0});

    }

    public void doStep4() {

        CalcudokuGrid grid = (CalcudokuGrid) board.getGame().getUserPuzzle();
        Game game = board.getGame();

        grid.grid[0][3] = 3;
        grid.grid[1][3] = 2;

        grid.grid[0][0] = 4;
        grid.grid[0][1] = 1;
        grid.grid[0][2] = 2;

        game.addHint(new int[]{2, 0, 0, 0, 0});
        game.addHint(new int[]{2, 0, 1, 0, 0});
        game.addHint(new int[]{2, 0, 3, 0, 0});
        game.addHint(new int[]{0, 0, 2, 0, 0});

    }

    public void doStep5() {

        CalcudokuGrid grid = (CalcudokuGrid) board.getGame().getUserPuzzle();
        Game game = board.getGame();

        grid.grid[0][3] = 3;
        grid.grid[1][3] = 2;

        grid.grid[0][0] = 4;
        grid.grid[0][1] = 1;
        grid.grid[0][2] = 2;

        grid.grid[3][2] = 4;

        game.addHint(new int[]{2, 3, 3, 0, 0});
        game.addHint(new int[]{0, 3, 2, 0, 0});
        game.addHint(new int[]{2, 2, 3, 0, 0});

    }

    public void doStep6() {

        CalcudokuGrid grid = (CalcudokuGrid) board.getGame().getUserPuzzle();
        Game game = board.getGame();

        grid.grid[0][3] = 3;
        grid.grid[1][3] = 2;

        grid.grid[0][0] = 4;
        grid.grid[0][1] = 1;
        grid.grid[0][2] = 2;

        grid.grid[3][2] = 4;
        grid.grid[3][3] = 1;
        grid.grid[2][3] = 4;

        game.addHint(new int[]{0, 2, 3, 0, 0});
        game.addHint(new int[]{2, 3, 3, 0, 0});

    }

    public void doStep7() {

        CalcudokuGrid grid = (CalcudokuGrid) board.getGame().getUserPuzzle();
        Game game = board.getGame();

        grid.grid[0][3] = 3;
        grid.grid[1][3] = 2;

        grid.grid[0][0] = 4;
        grid.grid[0][1] = 1;
        grid.grid[0][2] = 2;

        grid.grid[3][2] = 4;
        grid.grid[3][3] = 1;
        grid.grid[2][3] = 4;

        grid.grid[1][0] = 3;

        game.addHint(new int[]{0, 1, 0, 0, 0});
        game.addHint(new int[]{2, 0, 0, 0, 0});

    }

    public void doStep8() {

        CalcudokuGrid grid = (CalcudokuGrid) board.getGame().getUserPuzzle();
        Game game = board.getGame();

        grid.grid[0][3] = 3;
        grid.grid[1][3] = 2;

        grid.grid[0][0] = 4;
        grid.grid[0][1] = 1;
        grid.grid[0][2] = 2;

        grid.grid[3][2] = 4;
        grid.grid[3][3] = 1;
        grid.grid[2][3] = 4;

        grid.grid[1][0] = 3;
        grid.grid[2][0] = 1;

        game.addHint(new int[]{2, 3, 3, 0, 0});
        game.addHint(new int[]{2, 3, 0, 0, 0});
        game.addHint(new int[]{0, 2, 0, 0, 0});

    }

    /**
     * Completes the grid. After the six new cells, every first-index line and every second-index
     * line holds 1, 2, 3 and 4 once each: for example, [1][*] is 3, 4, 1, 2 and [*][1] is 1, 4, 2,
     * 3.
     */
    public void doStep9() {

        CalcudokuGrid grid = (CalcudokuGrid) board.getGame().getUserPuzzle();
        Game game = board.getGame();

        grid.grid[0][3] = 3;
        grid.grid[1][3] = 2;

        grid.grid[0][0] = 4;
        grid.grid[0][1] = 1;
        grid.grid[0][2] = 2;

        grid.grid[3][2] = 4;
        grid.grid[3][3] = 1;
        grid.grid[2][3] = 4;

        grid.grid[1][0] = 3;
        grid.grid[2][0] = 1;
        grid.grid[3][0] = 2;

        grid.grid[3][1] = 3;
        grid.grid[1][1] = 4;
        grid.grid[1][2] = 1;
        grid.grid[2][1] = 2;
        grid.grid[2][2] = 3;

        // One hint for each cell newly written on this page, in the order [3][0], [3][1], [1][1],
        // [1][2], [2][1], [2][2].
        game.addHint(new int[]{0, 3, 0, 0, 0});
        game.addHint(new int[]{0, 3, 1, 0, 0});
        game.addHint(new int[]{0, 1, 1, 0, 0});
        game.addHint(new int[]{0, 1, 2, 0, 0});
        game.addHint(new int[]{0, 2, 1, 0, 0});
        game.addHint(new int[]{0, 2, 2, 0, 0});

    }


}
