package cn.syrivo.tickets.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import cn.syrivo.tickets.bean.SeatInfo;
import cn.syrivo.tickets.bean.SeatTypeInfo;
import cn.syrivo.tickets.utils.MyToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Seat map of one hall (or one floor of it), drawn from the seat list handed to
 * {@link #setData}. Each seat sits at its grid place (gRow, gCol); the map is scaled to fit the
 * view, with the screen name on top and the printed row names on the left.
 * <p>
 * A seat's type is "kind-state" or "kind-0-area": kind 0 a normal seat, 1 and 2 the left and right
 * half of a couple seat, 3 and 4 other single seats, 5 a double-wide seat; state 1 free, 2 sold,
 * 3 locked (held by an order); "kind-0-area" is a free seat of price area 1..4. A type without
 * "-" (such as "1") is a place that is not a seat. Only free seats can be chosen.
 * <p>
 * Bitmaps come from {@link #seatsMap} by key: the seat's own type for its state, the bare kind
 * ("0", "1"...) for a chosen seat. A missing bitmap is drawn as a plain square in the state's
 * colour.
 * <p>
 * A tap on a free seat asks the {@link SeatChecker}: checked(seat) once per seat (both halves of
 * a couple seat), and the checker confirms by calling {@link #selectSeat}; a tap on a chosen seat
 * calls unCheck(seat), confirmed by {@link #cancelSeat}. Taps past the maximum count, and taps on
 * sold or locked seats, are refused with a toast.
 */
public class SeatTableViewV2 extends View {

    /**
     * Seat bitmaps by key, filled by ConstansUtil.LoadSeatImageList (values may be null).
     */
    public static Map<String, Bitmap> seatsMap = Collections.synchronizedMap(new HashMap<String, Bitmap>());

    /**
     * Fill colours used when no bitmap exists for a key; see colorOfKey.
     */
    public static final int COLOR_FREE = 0xFFD8D8D8;
    public static final int COLOR_SOLD = 0xFFE05050;
    public static final int COLOR_LOCKED = 0xFF7A7A7A;
    public static final int COLOR_SELECTED = 0xFF3CB371;
    public static final int COLOR_COUPLE = 0xFFF4A6C6;
    /** Free seats of price areas 1..4: blue, coffee, orange, purple. */
    private static final int[] AREA_COLORS = {0xFF4A90E2, 0xFFA0703C, 0xFFFF9A2E, 0xFF9B59B6};

    /**
     * Results of stateOf. NO_SEAT covers a null type, a type without "-", and places the checker
     * rejects.
     */
    private static final int NO_SEAT = 0;
    private static final int FREE = 1;
    private static final int SOLD = 2;
    private static final int LOCKED = 3;

    /**
     * Decides which places are seats and which are sold, and hears of every choice.
     */
    public interface SeatChecker {
        /**
         * tag is the seat's full type string; false makes the place NO_SEAT, neither drawn nor
         * tappable.
         */
        boolean isValidSeat(int row, int column, String tag);

        /**
         * True makes the seat SOLD whatever its type says; asked only for places that are seats.
         */
        boolean isSold(int row, int column, String type);

        /**
         * Without a checker the view marks and unmarks seats itself through selectSeat and
         * cancelSeat.
         */
        void checked(SeatInfo seatInfo);

        void unCheck(SeatInfo seatInfo);

        /**
         * Text lines drawn on a chosen seat, or null for none.
         */
        String[] checkedSeatTxt(int row, int column);
    }

    private final List<SeatInfo> seats = new ArrayList<>();
    /**
     * Seats by "row:col". A later seat at the same place replaces the earlier one here, but both
     * stay in seats.
     */
    private final Map<String, SeatInfo> grid = new HashMap<>();
    /** Chosen seats, also those of other floors handed in by resetSelectSeats. */
    private final List<SeatInfo> selected = new ArrayList<>();
    private SeatChecker seatChecker;
    /**
     * No limit until setMaxSelected is called.
     */
    private int maxSelected = Integer.MAX_VALUE;
    private String screenName = "";

    /**
     * Bounds of the grid places in seats; meaningful only while seats is not empty.
     */
    private int minRow, maxRow, minCol, maxCol;

    // layout of the last draw or touch
    private float cellSize;
    private float gridLeft;
    private float gridTop;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    private float downX, downY;
    /**
     * True from ACTION_DOWN until the finger passes the touch slop or the gesture is cancelled.
     */
    private boolean tapCandidate;

    public SeatTableViewV2(Context context) {
        this(context, null);
    }

    public SeatTableViewV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeatTableViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setColor(0xFF666666);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(dp(12));
        // Marks the view clickable for accessibility; taps themselves are handled in onTouchEvent.
        setClickable(true);
    }

    // ------------------------------------------------------------------ settings

    public void setSeatChecker(SeatChecker seatChecker) {
        this.seatChecker = seatChecker;
    }

    /**
     * The most seats that may be chosen at once.
     */
    public void setMaxSelected(int maxSelected) {
        // Seats already chosen are kept; a lower value only refuses further choices.
        this.maxSelected = maxSelected;
    }

    public int getMaxSelected() {
        return maxSelected;
    }

    public void setScreenName(String screenName) {
        // Null is kept as "", which drawScreen shows as the bare screen label.
        this.screenName = screenName == null ? "" : screenName;
        invalidate();
    }

    /**
     * Shows these seats and forgets every chosen seat. Returns the free seats. The seat types
     * (the legend under the map) do not change the drawing: each seat's own type does.
     */
    public List<SeatInfo> setData(List<SeatInfo> seatList, List<SeatTypeInfo> seatTypeList) {
        seats.clear();
        grid.clear();
        selected.clear();
        List<SeatInfo> free = new ArrayList<>();
        if (seatList != null) {
            // The bounds are seeded from the first non-null seat, so bounds of an older list never
            // carry over.
            boolean first = true;
            for (SeatInfo seat : seatList) {
                if (seat == null) {
                    continue;
                }
                seats.add(seat);
                grid.put(key(seat.getgRow(), seat.getgCol()), seat);
                if (first) {
                    minRow = maxRow = seat.getgRow();
                    minCol = maxCol = seat.getgCol();
                    first = false;
                } else {
                    minRow = Math.min(minRow, seat.getgRow());
                    maxRow = Math.max(maxRow, seat.getgRow());
                    minCol = Math.min(minCol, seat.getgCol());
                    // A double-wide seat takes a second column, so it extends maxCol by one.
                    maxCol = Math.max(maxCol, seat.getgCol() + (kindOf(seat) == 5 ? 1 : 0));
                }
                // Free as stateOf decides, so the checker's isValidSeat and isSold already apply:
                // set the checker before setData.
                if (stateOf(seat) == FREE) {
                    free.add(seat);
                }
            }
        }
        invalidate();
        return free;
    }

    // ------------------------------------------------------------------ choice

    /**
     * Marks the seat chosen (called by the checker to confirm a choice).
     */
    public void selectSeat(SeatInfo seatInfo) {
        // Duplicates by same() are ignored: same id, or the same row, seat and floor.
        if (seatInfo != null && indexOfSelected(seatInfo) < 0) {
            selected.add(seatInfo);
            invalidate();
        }
    }

    /**
     * Takes the mark off the seat (called by the checker to confirm an unchoice).
     */
    public void cancelSeat(SeatInfo seatInfo) {
        int index = indexOfSelected(seatInfo);
        if (index >= 0) {
            selected.remove(index);
            invalidate();
        }
    }

    /**
     * Marks exactly these seats chosen, e.g. after setData for another floor.
     */
    public void resetSelectSeats(List<SeatInfo> seatList) {
        selected.clear();
        if (seatList != null) {
            for (SeatInfo seat : seatList) {
                // Seats of other floors are kept even though this grid does not hold them.
                selectSeat(seat);
            }
        }
        invalidate();
    }

    public List<SeatInfo> getSelectedSeats() {
        // A copy; changing it does not change the choice.
        return new ArrayList<>(selected);
    }

    public boolean isSelected(SeatInfo seatInfo) {
        return indexOfSelected(seatInfo) >= 0;
    }

    /**
     * Whether these chosen seats (of the floor shown) keep the rules: both halves of a couple seat
     * together, and no single free seat left alone between them and a taken seat, an aisle or the
     * row's end. With showToast the broken rule is told.
     */
    public boolean isSelectSeat(List<SeatInfo> seatList, boolean showToast) {
        String problem = checkRules(seatList);
        if (problem != null && showToast) {
            MyToastUtils.showShortToast(getContext(), problem);
        }
        return problem == null;
    }

    /**
     * Chooses count free seats side by side, in the row nearest the middle of the hall and as
     * near its centre as the rules allow. False when there is no such run or the maximum would
     * be passed.
     */
    public boolean selectSeatRecommend(int count) {
        // The maximum counts every chosen seat, those of other floors too.
        if (count <= 0 || seats.isEmpty() || selected.size() + count > maxSelected) {
            return false;
        }
        // Middle of the grid bounds, e.g. rows 2..11 give 6.5.
        float centerRow = (minRow + maxRow) / 2f;
        float centerCol = (minCol + maxCol) / 2f;
        List<SeatInfo> best = null;
        float bestScore = Float.MAX_VALUE;
        // Only this floor's chosen seats join the rule check; seats of other floors are not in
        // grid.
        List<SeatInfo> chosenHere = selectedInGrid();
        for (int row = minRow; row <= maxRow; row++) {
            // Keeps the whole run of count seats inside the grid bounds.
            for (int col = minCol; col + count - 1 <= maxCol; col++) {
                List<SeatInfo> run = new ArrayList<>();
                for (int c = col; c < col + count; c++) {
                    SeatInfo seat = grid.get(key(row, c));
                    int kind = seat == null ? -1 : kindOf(seat);
                    // A gap breaks the run; couple halves and double-wide seats never join a
                    // recommended run.
                    if (seat == null || stateOf(seat) != FREE || isSelected(seat)
                            || kind == 1 || kind == 2 || kind == 5) {
                        run = null;
                        break;
                    }
                    run.add(seat);
                }
                if (run == null) {
                    continue;
                }
                List<SeatInfo> all = new ArrayList<>(chosenHere);
                all.addAll(run);
                // The run must keep the rules together with what is already chosen here, so it
                // never leaves a single seat.
                if (checkRules(all) != null) {
                    continue;
                }
                // Row distance weighs 1000 times column distance, so in any hall narrower than
                // 1000 columns a nearer row always wins. E.g. centerRow 6.5 and centerCol 10: a
                // run of 3 at row 6, col 9 scores 0.5*1000 + |10 - 10| = 500.
                float score = Math.abs(row - centerRow) * 1000f
                        + Math.abs(col + (count - 1) / 2f - centerCol);
                // Strict <, so on a tie the earlier run (upper row, then left column) is kept.
                if (score < bestScore) {
                    bestScore = score;
                    best = run;
                }
            }
        }
        if (best == null) {
            return false;
        }
        for (SeatInfo seat : best) {
            // Each seat goes through the checker as a tap would; with a checker set, marking waits
            // for its selectSeat.
            choose(seat);
        }
        return true;
    }

    // ------------------------------------------------------------------ touch

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                tapCandidate = true;
                // DOWN is taken so that the following MOVE and UP events come here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Past the touch slop the gesture counts as a drag, and UP no longer picks a seat.
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop) {
                    tapCandidate = false;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (tapCandidate) {
                    tapCandidate = false;
                    // Called before the seat logic so accessibility sees a click for every tap.
                    performClick();
                    onSeatTapped(seatAt(event.getX(), event.getY()));
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                tapCandidate = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void onSeatTapped(SeatInfo seat) {
        // Taps off the map, on gaps or on places that are not seats do nothing and show no toast.
        if (seat == null || stateOf(seat) == NO_SEAT) {
            return;
        }
        List<SeatInfo> group = groupOf(seat);
        // A tap on a chosen seat unchooses it together with its chosen partner half.
        if (isSelected(seat)) {
            for (SeatInfo s : group) {
                if (isSelected(s)) {
                    unchoose(s);
                }
            }
            return;
        }
        // Only the tapped seat's state is checked here; its partner is filtered below.
        int state = stateOf(seat);
        if (state == SOLD) {
            MyToastUtils.showShortToast(getContext(), "该座位已售出");
            return;
        }
        // Only LOCKED is left at this point.
        if (state != FREE) {
            MyToastUtils.showShortToast(getContext(), "该座位不可选");
            return;
        }
        List<SeatInfo> toChoose = new ArrayList<>();
        for (SeatInfo s : group) {
            // Only free, unchosen halves are taken: for a couple seat whose right half is sold,
            // just the left is chosen.
            if (stateOf(s) == FREE && !isSelected(s)) {
                toChoose.add(s);
            }
        }
        // The whole group must fit: with a maximum of 4 and 3 chosen, a couple seat (2) is
        // refused.
        if (selected.size() + toChoose.size() > maxSelected) {
            MyToastUtils.showShortToast(getContext(), "最多只能选择" + maxSelected + "个座位");
            return;
        }
        for (SeatInfo s : toChoose) {
            choose(s);
        }
    }

    private void choose(SeatInfo seat) {
        if (seatChecker != null) {
            seatChecker.checked(seat);
        } else {
            selectSeat(seat);
        }
    }

    private void unchoose(SeatInfo seat) {
        if (seatChecker != null) {
            seatChecker.unCheck(seat);
        } else {
            cancelSeat(seat);
        }
    }

    /**
     * The seat and, for a couple seat, its other half (left half first).
     */
    private List<SeatInfo> groupOf(SeatInfo seat) {
        List<SeatInfo> group = new ArrayList<>();
        int kind = kindOf(seat);
        SeatInfo other = partnerOf(seat);
        // The left half comes first: for a right half (kind 2) its partner goes before it.
        if (other != null && kind == 2) {
            group.add(other);
        }
        group.add(seat);
        if (other != null && kind == 1) {
            group.add(other);
        }
        return group;
    }

    private SeatInfo partnerOf(SeatInfo seat) {
        int kind = kindOf(seat);
        if (kind == 1) {
            // A left half pairs only with a kind 2 seat right next to it; otherwise it stands
            // alone.
            SeatInfo right = grid.get(key(seat.getgRow(), seat.getgCol() + 1));
            return right != null && kindOf(right) == 2 ? right : null;
        }
        if (kind == 2) {
            SeatInfo left = grid.get(key(seat.getgRow(), seat.getgCol() - 1));
            return left != null && kindOf(left) == 1 ? left : null;
        }
        return null;
    }

    // ------------------------------------------------------------------ rules

    private String checkRules(List<SeatInfo> chosen) {
        // Null means the rules hold; an empty choice always passes.
        if (chosen == null || chosen.isEmpty()) {
            return null;
        }
        for (SeatInfo seat : chosen) {
            // A seat not on this grid gets no couple check.
            SeatInfo mine = grid.get(key(seat.getgRow(), seat.getgCol()));
            if (mine == null) {
                continue;
            }
            SeatInfo other = partnerOf(mine);
            // A sold or locked partner does not force the pair; only a free partner left out
            // fails.
            if (other != null && stateOf(other) == FREE && !contains(chosen, other)) {
                return "情侣座需要两个座位一起选择";
            }
        }
        for (SeatInfo seat : chosen) {
            // d = -1 looks left, then d = +1 looks right.
            for (int d = -1; d <= 1; d += 2) {
                SeatInfo next = grid.get(key(seat.getgRow(), seat.getgCol() + d));
                // Nothing to check when the neighbour is missing, taken, or chosen as well.
                if (next == null || stateOf(next) != FREE || contains(chosen, next)) {
                    continue;
                }
                SeatInfo beyond = grid.get(key(seat.getgRow(), seat.getgCol() + 2 * d));
                // A free unchosen neighbour with a gap, a taken seat or a chosen seat beyond it
                // would be left alone. E.g. chosen col 5, free col 6 and sold col 7 fails; free
                // cols 6 and 7 pass.
                if (beyond == null || stateOf(beyond) != FREE || contains(chosen, beyond)) {
                    return "座位旁边不要留下单个空座";
                }
            }
        }
        return null;
    }

    private List<SeatInfo> selectedInGrid() {
        List<SeatInfo> list = new ArrayList<>();
        for (SeatInfo s : selected) {
            SeatInfo mine = grid.get(key(s.getgRow(), s.getgCol()));
            // Matched by same() and returned as the grid's own object, so a seat from a reloaded
            // list with the same id still counts.
            if (mine != null && same(mine, s)) {
                list.add(mine);
            }
        }
        return list;
    }

    private static boolean contains(List<SeatInfo> list, SeatInfo seat) {
        for (SeatInfo s : list) {
            if (same(s, seat)) {
                return true;
            }
        }
        return false;
    }

    private int indexOfSelected(SeatInfo seat) {
        if (seat == null) {
            return -1;
        }
        for (int i = 0; i < selected.size(); i++) {
            if (same(selected.get(i), seat)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same seat: same id, or, without ids, same printed row and seat on the same floor.
     */
    private static boolean same(SeatInfo a, SeatInfo b) {
        if (a == b) {
            return true;
        }
        // When either seat has an id, ids alone decide: a seat with an id never matches one
        // without.
        if (!TextUtils.isEmpty(a.getId()) || !TextUtils.isEmpty(b.getId())) {
            return TextUtils.equals(a.getId(), b.getId());
        }
        // Without ids, the printed row and seat identify it, not the grid place.
        return TextUtils.equals(a.getRow(), b.getRow()) && TextUtils.equals(a.getCol(), b.getCol())
                && a.getFloorIndex() == b.getFloorIndex();
    }

    // ------------------------------------------------------------------ seat kinds and states

    private int stateOf(SeatInfo seat) {
        String type = seat.getType();
        if (type == null) {
            return NO_SEAT;
        }
        // The checker can hide any place; this is asked before the type is even split.
        if (seatChecker != null && !seatChecker.isValidSeat(seat.getgRow(), seat.getgCol(), type)) {
            return NO_SEAT;
        }
        // E.g. "0-1" is a free normal seat, "1-2" a sold left couple half, "0-0-3" a free seat of
        // area 3, and "1" no seat.
        String[] parts = type.split("-");
        if (parts.length < 2) {
            return NO_SEAT;
        }
        // isSold outranks the type, so a seat typed free can still be SOLD.
        if (seatChecker != null && seatChecker.isSold(seat.getgRow(), seat.getgCol(), type)) {
            return SOLD;
        }
        // Three parts with state "0": a free seat of a price area.
        if (parts.length == 3 && "0".equals(parts[1])) {
            return FREE;
        }
        if ("1".equals(parts[1])) {
            return FREE;
        }
        if ("2".equals(parts[1])) {
            return SOLD;
        }
        // Any other state, "3" or an unknown one, counts as LOCKED.
        return LOCKED;
    }

    /**
     * The kind is the part before the first "-", or the whole type; -1 for null or a type that is
     * not a number.
     */
    private static int kindOf(SeatInfo seat) {
        String type = seat.getType();
        if (type == null) {
            return -1;
        }
        int dash = type.indexOf('-');
        try {
            return Integer.parseInt(dash < 0 ? type : type.substring(0, dash));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Fill colour of a seat bitmap key when its bitmap is missing.
     */
    public static int colorOfKey(String key) {
        if (key == null) {
            return COLOR_FREE;
        }
        String[] parts = key.split("-");
        // Bare kinds are the keys of chosen seats, so they all fill with COLOR_SELECTED.
        if (parts.length == 1) {
            return COLOR_SELECTED;
        }
        if (parts.length == 3 && "0".equals(parts[1])) {
            try {
                int area = Integer.parseInt(parts[2]);
                // Area 1 is blue through 4 purple; 0 or less counts as 1, and 5 wraps round to
                // blue.
                return AREA_COLORS[(Math.max(area, 1) - 1) % AREA_COLORS.length];
            } catch (NumberFormatException e) {
                return COLOR_FREE;
            }
        }
        if ("2".equals(parts[1])) {
            return COLOR_SOLD;
        }
        if ("3".equals(parts[1])) {
            return COLOR_LOCKED;
        }
        // Couple halves and double-wide seats get their own colour; kinds 0, 3 and 4 get the free
        // grey.
        if ("1".equals(parts[0]) || "2".equals(parts[0]) || "5".equals(parts[0])) {
            return COLOR_COUPLE;
        }
        return COLOR_FREE;
    }

    // ------------------------------------------------------------------ layout and drawing

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private void computeLayout() {
        // An empty map lays out as 1x1, so the divisions below stay finite.
        int rows = seats.isEmpty() ? 1 : maxRow - minRow + 1;
        int cols = seats.isEmpty() ? 1 : maxCol - minCol + 1;
        // A 24 dp margin on both sides keeps the grid centred; the row names use the left one.
        float labelWidth = dp(24);
        float top = getPaddingTop() + dp(36);
        float availableWidth = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * labelWidth;
        float availableHeight = getHeight() - top - getPaddingBottom();
        // Cells are at most 36 dp, smaller when the hall does not fit. E.g. 720 px wide at density
        // 2, no padding, 20 columns: (720 - 96) / 20 = 31.2 px.
        cellSize = Math.min(dp(36), Math.min(availableWidth / cols, availableHeight / rows));
        // At least 1 px, so seatAt never divides by zero and very small views still draw.
        if (cellSize < 1) {
            cellSize = 1;
        }
        // Centred between the label margins; the top stays fixed under the screen bar.
        gridLeft = getPaddingLeft() + labelWidth + (availableWidth - cols * cellSize) / 2f;
        gridTop = top;
    }

    /**
     * Where the seat is drawn in this view, or null when it is not on the map.
     */
    public RectF getSeatBounds(SeatInfo seatInfo) {
        if (seatInfo == null) {
            return null;
        }
        SeatInfo mine = grid.get(key(seatInfo.getgRow(), seatInfo.getgCol()));
        if (mine == null) {
            return null;
        }
        // Recomputed so the bounds match the current size even before the first draw.
        computeLayout();
        RectF r = new RectF();
        cellRect(mine, r);
        return r;
    }

    private void cellRect(SeatInfo seat, RectF out) {
        // A 10% gap on each side of the cell; a double-wide seat spans two cells less the same
        // gaps.
        float gap = cellSize * 0.1f;
        float left = gridLeft + (seat.getgCol() - minCol) * cellSize;
        float top = gridTop + (seat.getgRow() - minRow) * cellSize;
        float width = kindOf(seat) == 5 ? 2 * cellSize : cellSize;
        out.set(left + gap, top + gap, left + width - gap, top + cellSize - gap);
    }

    private SeatInfo seatAt(float x, float y) {
        if (seats.isEmpty()) {
            return null;
        }
        // The same layout as onDraw, so a touch hits what is drawn.
        computeLayout();
        if (x < gridLeft || y < gridTop) {
            return null;
        }
        // Truncation picks the cell: with cellSize 30, x at 95 past gridLeft gives column minCol +
        // 3.
        int col = minCol + (int) ((x - gridLeft) / cellSize);
        int row = minRow + (int) ((y - gridTop) / cellSize);
        SeatInfo seat = grid.get(key(row, col));
        if (seat == null) {
            // The right half of a double-wide seat has no grid entry; the seat one column to the
            // left is used.
            SeatInfo wide = grid.get(key(row, col - 1));
            if (wide != null && kindOf(wide) == 5) {
                seat = wide;
            }
        }
        return seat;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 36 dp per cell, the two label margins and a 36 dp screen band; 10x10 cells
        // before any data.
        int cols = seats.isEmpty() ? 10 : maxCol - minCol + 1;
        int rows = seats.isEmpty() ? 10 : maxRow - minRow + 1;
        int wantWidth = (int) (cols * dp(36) + 2 * dp(24)) + getPaddingLeft() + getPaddingRight();
        int wantHeight = (int) (rows * dp(36) + dp(36)) + getPaddingTop() + getPaddingBottom();
        // resolveSize lets an exact or at-most parent cap these sizes.
        setMeasuredDimension(resolveSize(wantWidth, widthMeasureSpec), resolveSize(wantHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        computeLayout();
        drawScreen(canvas);
        if (seats.isEmpty()) {
            return;
        }
        drawRowNames(canvas);
        for (SeatInfo seat : seats) {
            int state = stateOf(seat);
            if (state == NO_SEAT) {
                continue;
            }
            boolean chosen = isSelected(seat);
            // A chosen seat uses its bare kind as key; kind -1 falls back to "0".
            String bitmapKey = chosen ? String.valueOf(Math.max(kindOf(seat), 0)) : seat.getType();
            cellRect(seat, rect);
            Bitmap bitmap = seatsMap.get(bitmapKey);
            // Recycled bitmaps are skipped, since drawing one throws.
            if (bitmap != null && !bitmap.isRecycled()) {
                canvas.drawBitmap(bitmap, null, rect, paint);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(chosen ? COLOR_SELECTED : colorOfKey(bitmapKey));
                canvas.drawRoundRect(rect, cellSize * 0.12f, cellSize * 0.12f, paint);
            }
            // Text is drawn only on chosen seats, inside rect, which cellRect has just set.
            if (chosen && seatChecker != null) {
                String[] lines = seatChecker.checkedSeatTxt(seat.getgRow(), seat.getgCol());
                drawSeatText(canvas, lines);
            }
        }
    }

    private void drawScreen(Canvas canvas) {
        float centerX = getWidth() / 2f;
        // At most 60% of the width, or 240 dp.
        float barWidth = Math.min(getWidth() * 0.6f, dp(240));
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFE6E6E6);
        rect.set(centerX - barWidth / 2, getPaddingTop() + dp(4), centerX + barWidth / 2, getPaddingTop() + dp(24));
        canvas.drawRoundRect(rect, dp(4), dp(4), paint);
        String text = TextUtils.isEmpty(screenName) ? "银幕" : screenName + " 银幕";
        textPaint.setColor(0xFF666666);
        textPaint.setTextSize(dp(12));
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Subtracting half of ascent + descent centres the text vertically on centerY.
        canvas.drawText(text, centerX, rect.centerY() - (fm.ascent + fm.descent) / 2, textPaint);
    }

    private void drawRowNames(Canvas canvas) {
        textPaint.setColor(0xFF999999);
        // The row name size follows the cell, kept between 8 and 12 dp.
        textPaint.setTextSize(Math.max(dp(8), Math.min(dp(12), cellSize * 0.45f)));
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float x = gridLeft - dp(12);
        for (int row = minRow; row <= maxRow; row++) {
            String name = null;
            // The name comes from the first real seat of the row, left to right; rows without one
            // stay unlabelled.
            for (int col = minCol; col <= maxCol && name == null; col++) {
                SeatInfo seat = grid.get(key(row, col));
                if (seat != null && stateOf(seat) != NO_SEAT) {
                    name = seat.getRow();
                }
            }
            if (!TextUtils.isEmpty(name)) {
                float cy = gridTop + (row - minRow + 0.5f) * cellSize;
                canvas.drawText(name, x, cy - (fm.ascent + fm.descent) / 2, textPaint);
            }
        }
    }

    private void drawSeatText(Canvas canvas, String[] lines) {
        if (lines == null || lines.length == 0) {
            return;
        }
        textPaint.setColor(Color.WHITE);
        // The cell height is split among the lines plus one, at least 6 dp: a 60 px cell with 2
        // lines gets 20 px text.
        textPaint.setTextSize(Math.max(dp(6), rect.height() / (lines.length + 1)));
        // rect must still hold the chosen seat's cell; onDraw calls this right after cellRect.
        float lineHeight = rect.height() / lines.length;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = 0; i < lines.length; i++) {
            if (lines[i] == null) {
                continue;
            }
            float cy = rect.top + lineHeight * (i + 0.5f);
            canvas.drawText(lines[i], rect.centerX(), cy - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }

    /**
     * E.g. key(3, 12) is "3:12"; the colon keeps (1, 23) and (12, 3) apart.
     */
    private static String key(int row, int col) {
        return row + ":" + col;
    }
}
