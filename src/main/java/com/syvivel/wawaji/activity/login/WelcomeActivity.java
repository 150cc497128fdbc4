/*
 * Guide pages shown when readFirst returns true: three images go into a ViewPager, with one
 * indicator dot per image. A timer advances one page every two seconds; otherwise the screen moves
 * straight on. Each exit route calls goToMainActivity, which opens LauncherActivity and finishes
 * this screen: the timer passing the last page, a long left swipe on the last page, or readFirst
 * returning false. The timer runs on its own thread, so it only sends a message, and the handler
 * turns the page on the main thread.
 */
package com.syvivel.wawaji.activity.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvivel.wawaji.R;
import com.syvivel.wawaji.activity.main.AbsActivity;
import com.syvivel.wawaji.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/*引导页*/
public class WelcomeActivity extends AbsActivity {

    private ViewPager vp;
    private LinearLayout ll;
    /**
     * Filled only in addData, so it stays null when the guide is skipped; the adapter, the page
     * listener and the touch listener all read it.
     */
    private List<Integer> list;//ViewPage加载数据 和 计数 依赖于这个集合
    /**
     * Indicator dots in the same order as list, so index i in both refers to the same page.
     */
    private List<ImageView> listIv = new ArrayList<>();
    private Timer timer;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Computes the next page; a result of 3 or more means the third image was already
            // showing. For example, on page 2 the next tick computes 3 and leaves the guide.
            int index = vp.getCurrentItem() + 1;
            if (index >= 3) {
                goToMainActivity();
            } else {
                vp.setCurrentItem(index);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }


    @Override
    protected void initView() {

        vp = (ViewPager) findViewById(R.id.vp);
        ll = (LinearLayout) findViewById(R.id.lld);
        // Only a true result builds the pager, dots and timer; a false result skips straight to
        // LauncherActivity without touching list.
        if (SharedPreferencesUtil.getInstance().readFirst()) {
            addData();
            //添加控件
            tianjiaView();
            initTimer();//定时器播放
        } else {
            goToMainActivity();
        }

    }

    private void addData() {
        list = new ArrayList<>();
        list.add(R.mipmap.start1);
        list.add(R.mipmap.start2);
        list.add(R.mipmap.start3);
    }

    /*添加控件*/
    private void tianjiaView() {
       /* 1. 根据数据加载小点 */
        jiadian();

       /*2.加载ViewPage （根据数据改变小点颜色 + 进入main）*/
        viewPage();
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                //图片切换改变 相应的小点颜色发生切换
                for (int i = 0; i < listIv.size(); i++) {
                    // Since the adapter count is list.size(), the modulo leaves position
                    // unchanged; the matching dot gets the select image and every other dot the
                    // normal one.
                    if (position % list.size() == i) {
                        listIv.get(i).setImageResource(R.mipmap.select);
                    } else {
                        listIv.get(i).setImageResource(R.mipmap.normal);
                    }
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        //最后一页左滑跳转
        vp.setOnTouchListener(new View.OnTouchListener() {
            // Kept across events: the down values are stored on ACTION_DOWN and compared on the
            // following ACTION_UP.
            float downX,downY,upX,upY;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        upX = event.getX();
                        upY = event.getY();
                        // Screen width is read on each release to size the swipe threshold.
                        WindowManager wm_size = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                        Point wm_size_point = new Point();
                        wm_size.getDefaultDisplay().getSize(wm_size_point);
                        int width = wm_size_point.x;
                        if (vp.getCurrentItem() == list.size() - 1) {
                            // On the last page, a leftward drag of at least a quarter of the width
                            // leaves the guide. For example, on a 1080 px wide screen the finger
                            // must move 270 px or more to the left.
                            if (downX - upX >= width/4) {
                                goToMainActivity();
                            }
                        }
                        break;
                }
                // Returning false leaves the event to the ViewPager, so normal swiping between
                // pages keeps working.
                return false;
            }
        });
    }

    private void viewPage() {
        vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            //2.判断2d界面和组成的对象 key
            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the ImageView itself, so identity comparison is
                // enough.
                return (view == object);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the same ImageView that instantiateItem added and returned as the key.
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                //代表创建2d界面，等价于getView()
                ImageView imageView = new ImageView(WelcomeActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageResource(list.get(position));
                container.addView(imageView); //添加到容器中
                return imageView;
            }
        });
    }

    private void jiadian() {
        for (int i = 0; i < list.size(); i++) {
            ImageView iv = new ImageView(this);
            if (i == 0) {
                //如果是第一页，显示select图标
                iv.setImageResource(R.mipmap.select);
            } else {
                //如果不是第一页，显示normal图标
                iv.setImageResource(R.mipmap.normal);
            }
            //8.将小点小点添加到层级布局中-----需要设置距离margin
            // 8.1创建布局参数对象
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
            //8.2设置小点的外边距
            params.setMargins(5, 0, 5, 0);
            //8.3使用布局参数
            ll.addView(iv, params);
            // Keeping each dot in listIv lets onPageSelected recolor it by page index later.
            listIv.add(iv);
        }
    }

    private void initTimer() {
        // The first tick fires after 2000 ms, then every 2000 ms until onDestroy cancels the
        // timer.
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        };
        timer.schedule(task, 2000, 2000);// 发送消息 :  handler.sendMsg;
    }

    private void goToMainActivity() {
        Intent intent = new Intent();
        // LauncherActivity then decides between MainActivity and login from the saved credentials.
        intent.setClass(WelcomeActivity.this, LauncherActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer is null when the guide was skipped; cancelling it stops further ticks from sending
        // messages after this screen is gone.
        if (timer != null) {
            timer.cancel();
        }
    }
}
