/*
 * Lists a book's chapters in a fast-scrolling ListView and lets the user flip their order or open
 * one through the presenter. start and startAtPosition pack a BookListsBean built from a
 * BookDetail into the intent, and onCreate reads it back to build the adapter. The presenter hands
 * the chapter list in through showChapters. The chapters field is then shared by the order toggle,
 * the item click and later refreshes, with the reversed flag recording whether that list has been
 * reversed in place.
 */
package novel.ui.read;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.x.mvp.R;
import com.x.mvp.appbar.AppBarFragment;
import com.x.mvp.base.view.activity.ActivityView;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import novel.component.ActivityComponent;
import novel.read.ui.adapter.ChapterListAdapter;
import novel.utils.ScreenUtils;

import service.entity.BookDetail;
import service.entity.BookListsBean;
import service.entity.ChapterList;

public class BookChapterActivity extends ActivityView<BookChapterPresenter>  {
   @BindView(R.id.tv_chapter_number) TextView tv_chapter_number;
 	@BindView(R.id.tv_order) TextView tv_order;
 	@BindView(R.id.read_iv_category) ListView mLvCategory;
	@Override protected void initHook() {
		ActivityComponent activityComponent = (ActivityComponent) getActivityComponent();
        activityComponent.injectBookChapterActivity(this);
	}
  
	@Override protected int getLayoutId() {
		return R.layout.activity_chapter;
	}

	AppBarFragment appBarFragment;
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment is kept in a field, with its title set here and an empty title passed in
		// the arguments.
		appBarFragment = new AppBarFragment().setBackClickListener(this::onBackClick).setBackground(R.color.white).setTitle("目录").setBackIcon(R.drawable.ic_back_black);
		appBarFragment.setArguments(AppBarFragment.buildArguments(1,""));
		getSupportFragmentManager().beginTransaction().replace(R.id.appbar_container, appBarFragment).commit();
		mLvCategory.setFastScrollEnabled(true);
		// Runs only above API 20; any missing field, null or failed cast in the chain below ends
		// in the catch, and the list keeps its default thumb.
		if(Build.VERSION.SDK_INT>Build.VERSION_CODES.KITKAT_WATCH){
			// Replace the fast-scroll thumb image through reflection
			try {
				Field field=AbsListView.class.getDeclaredField("mFastScroll");
				field.setAccessible(true);
				Object mFastScroller=field.get(mLvCategory);
				field=mFastScroller.getClass().getDeclaredField("mThumbImage");
				field.setAccessible(true);
				ImageView mThumbImage=(ImageView) field.get(mFastScroller);
				mThumbImage.setImageDrawable(getResources().getDrawable(R.drawable.btn_catalogue));
				// The 24dp by 44dp minimum size is converted to pixels for the current screen
				// density.
				int w=ScreenUtils.dpToPx(24.0F);
				int h=ScreenUtils.dpToPx(44.0F);
				mThumbImage.setMinimumWidth(w);
				mThumbImage.setMinimumHeight(h);
			}catch (Throwable t){
				t.printStackTrace();
			}
		}
		mLvCategory.setOnItemClickListener(this::onItemClick);
		// The extra is required: a launch without INTENT_BOOKID fails when _id is read.
		BookListsBean bookListsBean = (BookListsBean) getIntent().getSerializableExtra(INTENT_BOOKID);
		adapter = new ChapterListAdapter(bookListsBean._id);
		mLvCategory.setAdapter(adapter);
		tv_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Does nothing until showChapters has delivered a non-empty list. The label and
				// icon pair is chosen from the state before the flip.
				if(chapters!=null && chapters.size()>0){
					if(reversed){
						tv_order.setText("正序");
						Drawable drawable = getResources().getDrawable(R.drawable.ic_catalog_order);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						tv_order.setCompoundDrawables(drawable, null, null, null);
					}else {
						tv_order.setText("倒序");
						Drawable drawable = getResources().getDrawable(R.drawable.ic_catalog_order_reverse);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						tv_order.setCompoundDrawables(drawable, null, null, null);
					}

					reversed= !reversed;
					// Reverses the shared list itself, so the chapters field and the adapter data
					// both end up in the new order.
					Collections.reverse(chapters);
					adapter.setData(chapters);
				}
			}
		});
  	}

	private void onBackClick(View v) {
		finish();
	}

	/**
	 * True while chapters is in reversed order relative to how it arrived in showChapters.
	 */
	boolean reversed =false;
	ChapterListAdapter adapter;
	/**
	 * Only ever set inside showChapters; otherwise it keeps its default of 0.
	 */
	int lastPos ;
	String bookId;
	/**
	 * For example, with 10 chapters reversed, row 0 sends index 9 and row 9 sends index 0;
	 * unreversed, the row position passes through unchanged.
	 */
	private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Map the clicked row back to the original chapter index when the list is reversed
		presenter.gotoRead(reversed?chapters.size()-position-1:position);
	}
	/**
	 * Null until showChapters runs.
	 */
	List<ChapterList.BookChapter> chapters;
	public void showChapters(List<ChapterList.BookChapter> chapters) {
		this.chapters = chapters;
		tv_chapter_number.setText("共 "+chapters.size()+" 章");
		adapter.setData(chapters);
		// Only an INTENT_LAST_POS of exactly 1 is acted on, and it selects the last chapter: with
		// 50 chapters, lastPos becomes 50 and row 49 is selected. Any other value leaves lastPos
		// unchanged.
		if(getIntent().getIntExtra(INTENT_LAST_POS,0) == 1) lastPos=chapters.size();
        mLvCategory.setSelection(lastPos-1);
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Redraws the rows from the adapter's current data when the activity returns to the
		// foreground.
		adapter.notifyDataSetChanged();
	}

	public static void start(Context context, BookDetail detail) {
		BookListsBean bookListsBean = detail.buildBean();
		context.startActivity(new Intent(context, BookChapterActivity.class).putExtra(INTENT_BOOKID, bookListsBean));

	}
	/**
	 * pos is stored under INTENT_LAST_POS, which showChapters reads.
	 */
	public static void startAtPosition(Context context, BookDetail detail,int pos) {
		BookListsBean bookListsBean = detail.buildBean();
		context.startActivity(new Intent(context, BookChapterActivity.class).putExtra(INTENT_BOOKID, bookListsBean).putExtra(INTENT_LAST_POS,pos));
	}

	public static final String INTENT_BOOKID = "INTENT_BOOKID";
	public static final String INTENT_LAST_POS = "INTENT_LAST_POS";
}
