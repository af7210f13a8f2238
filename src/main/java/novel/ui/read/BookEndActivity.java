/*
 * Shows an end-of-book screen with a transparent app bar and up to three other books.
 * BookEndPresenter feeds in the book's detail through showBookInfo and the related books through
 * showSameBooks, and it handles the two bound clicks. start passes the book id under EXTRA_ID.
 * saveBackgroundTime must run first, because showBookInfo writes the title into the app bar
 * fragment it creates.
 */
package novel.ui.read;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.x.mvp.R;
import com.x.mvp.appbar.AppBarFragment;
import com.x.mvp.base.view.activity.ActivityView;

import java.util.List;

import novel.component.ActivityComponent;
import novel.ui.book.BookDetialActivity;

import service.entity.BookDetail;
import service.entity.HomeBookCity;

public class BookEndActivity extends ActivityView<BookEndPresenter>  {
   @BindView(R.id.add) TextView add;
 	@BindView(R.id.icon_1) ImageView icon1;
 	@BindView(R.id.icon_2) ImageView icon2;
 	@BindView(R.id.icon_3) ImageView icon3;
 	@BindView(R.id.author_1) TextView author1;
 	@BindView(R.id.author_2) TextView author2;
 	@BindView(R.id.author_3) TextView author3;
 	@BindView(R.id.title_1) TextView title1;
 	@BindView(R.id.title_2) TextView title2;
 	@BindView(R.id.title_3) TextView title3;
 	@BindView(R.id.same_tag) View sameTag;
 	@BindView(R.id.t1) View t1;
 	@BindView(R.id.t2) View t2;
 	@BindView(R.id.t3) View t3;
 	@BindView(R.id.same_tag_more) TextView sameTagMore;
 	public static final String EXTRA_ID = "id";
	@Override protected void initHook() {
		ActivityComponent activityComponent = (ActivityComponent) getActivityComponent();
        activityComponent.injectBookEndActivity(this);
	}
  
	@Override protected int getLayoutId() {
		return R.layout.book_end;
	}
 	/**
 	 * Both bound views route here, and the view ID picks the presenter call; any other ID is
 	 * ignored.
 	 */
 	@OnClick({R.id.add, R.id.same_tag_more}) void charpterInfo(View view) {
        switch (view.getId()) {
             case R.id.add:
                 presenter.close();
 				break;
			case R.id.same_tag_more:
				presenter.onDetailChanged();
				break;
 		}
   
	}
	public static void start(Context context, String id) {
        context.startActivity(
                new Intent(context, BookEndActivity.class)
                        .putExtra(EXTRA_ID, id));

	}
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
  		saveBackgroundTime();
 	}
 	void saveBackgroundTime() {
		// Stored in the field so that showBookInfo can set the title once the detail arrives.
		appBarFragment = new AppBarFragment().setBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}).setBackground(R.color.transparent).setBackIcon(R.drawable.ic_back_black);
		appBarFragment.setArguments(AppBarFragment.buildArguments(1,""));
		getSupportFragmentManager().beginTransaction().replace(R.id.appbar_container, appBarFragment).commit();

    }

	AppBarFragment appBarFragment;
	/**
	 * A null or empty list hides the whole section, leaving slot listeners and contents untouched.
	 */
	public void showSameBooks(List<HomeBookCity.BookModules> books) {
		if(books==null ||books.size()==0){
			sameTag.setVisibility(View.GONE);
			return;
		}

		// The first slot assumes at least one book, which the guard above ensures. Slots two and
		// three start a book only if the list is long enough, but every tap finishes this screen.
		t1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				BookDetialActivity.start(view.getContext(),books.get(0).book_id);
				finish();
			}
		});

		t2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(books.size()>1)
				BookDetialActivity.start(view.getContext(),books.get(1).book_id);
				finish();
			}
		});

		t3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(books.size()>2)
				BookDetialActivity.start(view.getContext(),books.get(2).book_id);

				finish();
			}
		});

		int size = books.size();
		// Fills at most three slots, ignoring any further books. With 2 books, i=0 and i=1 fill
		// slots one and two; at i=2, i equals size, so t3 is made INVISIBLE, keeping its space in
		// the layout, and the method returns.
		for (int i = 0; i < 3; i++) {
			// Hide the slots that have no book to show
			if(size<3 && i==size ) {
				if(size==1 )
				{t2.setVisibility(View.INVISIBLE);
					t3.setVisibility(View.INVISIBLE);}
					if(size==2 )
				{t3.setVisibility(View.INVISIBLE) ;}
				return ;
			}
			switch (i){
				case 0:


					// Glide.with(this) ties the load to this activity's lifecycle. The cover is
					// center-cropped and cross-faded into the first icon.
					Glide.with(this)
							.load(books.get(i).cover)
							.apply(new RequestOptions()
									.centerCrop()
							)
							.transition(DrawableTransitionOptions.withCrossFade())
							.into(icon1);
					title1.setText(books.get(i).book_name);
					author1.setText(books.get(i).author);

					break;
				case 1:

					Glide.with(this)
							.load(books.get(i).cover)
							.apply(new RequestOptions()
									.centerCrop()
							)
							.transition(DrawableTransitionOptions.withCrossFade())
							.into(icon2);
					title2.setText(books.get(i).book_name);
					author2.setText(books.get(i).author);
					break;
				case 2:

					Glide.with(this)
							.load(books.get(i).cover)
							.apply(new RequestOptions()
									.centerCrop()
							)
							.transition(DrawableTransitionOptions.withCrossFade())
							.into(icon3);
					title3.setText(books.get(i).book_name);
					author3.setText(books.get(i).author);


					break;

			}


		}



	}

	/**
	 * Needs saveBackgroundTime to have run and bookDetail.cat to be set; the text is the category
	 * name followed by a fixed suffix.
	 */
	public void showBookInfo(BookDetail bookDetail) {
		appBarFragment.setTitle(bookDetail.title);
		sameTagMore.setText(bookDetail.cat.cat_name+"小说还有");
	}
  
 }
