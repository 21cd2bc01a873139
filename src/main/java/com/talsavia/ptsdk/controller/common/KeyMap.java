/*
 * Static tables of {source, target} rows that translate input codes, with linear-search helpers
 * over buttonKeyMap and axisMap. hatMap and passthroughMap are not read by this class.
 */
package com.talsavia.ptsdk.controller.common;

public class KeyMap
{
	// Android axis ids to internal codes
	public final static int[][] hatMap =
	{
		{ 0, 241 },
		{ 1, 241 },
		{ 11, 242 },
		{ 14, 242 },
		{ 17, 243 },
		{ 18, 244 },
		{ 15, 240 },
		{ 16, 240 },
		{ 12, 245 },
		{ 13, 245 }
	};
	
	// Linux BTN_* scan codes to Android key codes
	public static final int[][] buttonKeyMap =
	{
        {304, 96},
        {305, 97},
        {307, 99},
        {308, 100},
        {310, 102},
        {311, 103},
        {314, 4},
        {315, 108},
        {316, 3},
        {317, 106},
        {318, 107},
	};
	
	// Linux ABS_* axis codes to Android MotionEvent axes
	public static final int[][] axisMap =
	{
        {0,  0},
        {1,  1},
        {3,  11},
        {4,  14},
        {2,  17},
        {5,  18},
        {16, 15},
        {17, 16},
	};
	
	
	// Android key codes passed through unchanged
	public static final int[][] passthroughMap =
	{
        {19,  19},
        {20,  20},
        {21,  21},
        {22,  22},
        {96,  96},
        {97,  97},
        {99,  99},
        {100, 100},
        {106, 106},
        {107, 107},
        {108, 108},
        {4,   4},
        {3,   3},
	};

    /**
     * Scans the rows in order and returns the second column of the first row whose first column
     * equals scanCode, so 304 gives 96. An unlisted code gives -1, which loadKeyLayout treats as a
     * line to skip.
     */
    public static int mapButtonKeyCode(int scanCode)
    {
        for (int[] keyMap : buttonKeyMap)
        {
            if (keyMap[0] == scanCode)
                return keyMap[1];
        }

        return -1;
    }

    /**
     * Does the same search over axisMap, so 3 gives 11 and 2 gives 17; -1 means the code is not
     * listed.
     */
    public static int mapAxisCode(int absCode)
    {
        for (int[] keyMap : axisMap)
        {
            if (keyMap[0] == absCode)
                return keyMap[1];
        }

        return -1;
    }
}
