/*
 * Test screen for SeatTableViewV2. buildSeats produces the seats of a sample hall as JSON objects
 * converted to SeatInfo by JsonUtil, and setData hands them to the table. The activity acts as the
 * table's SeatChecker: checked and unCheck commit the change with selectSeat or cancelSeat, then
 * showSelected rewrites the summary line from getSelectedSeats.
 */
package cn.syrivo.tickets.activity.test;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.ParentActivity;
import cn.syrivo.tickets.bean.SeatInfo;
import cn.syrivo.tickets.custom.SeatTableViewV2;
import cn.syrivo.tickets.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 测试：影厅座位图. A sample hall of 8 rows drawn by SeatTableViewV2: an aisle in the middle, a few
 * sold seats and couple seats in the last row; up to 4 seats can be chosen and are listed above.
 */
public class HallActivity extends ParentActivity implements SeatTableViewV2.SeatChecker {

    private static final int ROWS = 8;
    private static final int COLUMNS = 13;
    /**
     * Column AISLE + 1 (7) is left empty as the aisle.
     */
    private static final int AISLE = 6;

    private SeatTableViewV2 mSeatTable;
    private TextView mInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hall);
        initState();
        View statusBarPlace = findViewById(R.id.status_bar_place);
        ViewGroup.LayoutParams params = statusBarPlace.getLayoutParams();
        params.height = getStatusBarHeight();
        statusBarPlace.setLayoutParams(params);
        initTitle(getIntent(), "影厅测试", null);

        mInfo = (TextView) findViewById(R.id.activity_hall__info);
        mSeatTable = (SeatTableViewV2) findViewById(R.id.activity_hall__seat_table);
        mSeatTable.setScreenName("1号厅 银幕");
        mSeatTable.setMaxSelected(4);
        mSeatTable.setSeatChecker(this);
        mSeatTable.setData(buildSeats(), null);
        showSelected();
    }

    /** The sample hall's seats, row by row. */
    private List<SeatInfo> buildSeats() {
        List<SeatInfo> seats = new ArrayList<>();
        for (int row = 1; row <= ROWS; row++) {
            // Seat numbers count only real seats. With 13 columns and column 7 skipped, each row
            // has 12 seats, numbered 1 to 12, and seat 7 sits in grid column 8; 8 rows make 96
            // seats.
            int number = 1;
            for (int col = 1; col <= COLUMNS; col++) {
                if (col == AISLE + 1) {
                    continue; // 过道
                }
                String type;
                if (row == ROWS) {
                    // Odd numbers get "1-1" and even numbers "2-1", so seats 1 and 2, 3 and 4 and
                    // so on form couple pairs across the last row.
                    type = (number % 2 == 1 ? "1" : "2") + "-1"; // 情侣座左/右
                } else if (row == 4 && (col == 3 || col == 4)) {
                    // Seats 3 and 4 of row 4 (grid columns 3 and 4, left of the aisle) are marked
                    // "0-2".
                    type = "0-2"; // 已售
                } else {
                    type = "0-1";
                }
                seats.add(seat(row, col, number, type));
                number++;
            }
        }
        return seats;
    }

    private static SeatInfo seat(int row, int col, int number, String type) {
        JSONObject json = new JSONObject();
        try {
            // The id is row and seat number, for example "4_3". "row" and "col" carry the printed
            // row and seat number, while gRow and gCol carry the grid position, which includes the
            // aisle gap.
            json.put("id", row + "_" + number);
            json.put("row", String.valueOf(row));
            json.put("col", String.valueOf(number));
            json.put("gRow", row);
            json.put("gCol", col);
            json.put("type", type);
            json.put("price", "35");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return JsonUtil.jsonToBean(json, SeatInfo.class);
    }

    private void showSelected() {
        List<SeatInfo> selected = mSeatTable.getSelectedSeats();
        if (selected.isEmpty()) {
            mInfo.setText("请选择座位（最多" + mSeatTable.getMaxSelected() + "个）");
            return;
        }
        StringBuilder text = new StringBuilder("已选：");
        for (SeatInfo seat : selected) {
            // Example: seats 3 and 4 of row 5 give "已选：5排3座 5排4座"; trim drops the trailing space.
            text.append(seat.getRow()).append("排").append(seat.getCol()).append("座 ");
        }
        mInfo.setText(text.toString().trim());
    }

    @Override
    public boolean isValidSeat(int row, int column, String tag) {
        // Every seat counts as valid and none as sold here, so these checks never block a tap.
        return true;
    }

    @Override
    public boolean isSold(int row, int column, String type) {
        return false;
    }

    @Override
    public void checked(SeatInfo seatInfo) {
        // The table does not change the selection on its own; the seat is chosen only once this
        // call commits it.
        mSeatTable.selectSeat(seatInfo);
        showSelected();
    }

    @Override
    public void unCheck(SeatInfo seatInfo) {
        mSeatTable.cancelSeat(seatInfo);
        showSelected();
    }

    @Override
    public String[] checkedSeatTxt(int row, int column) {
        return null;
    }

    @Override
    public void goToNextActivity() {

    }
}
