package cn.evbevan.cookapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.config.Analytics;
import app.delivery.HomeFragment;
import app.delivery.ModelPreviewFragment;
import cn.evbevan.cookapp.activity.LoginMainActivity;
import cn.evbevan.cookapp.activity.ProductDetailActivity;
import cn.evbevan.cookapp.activity.SearchActivity;
import cn.evbevan.cookapp.activity.SearchResultActivity;
import cn.evbevan.cookapp.view.SearchInputLayout;

/** Browse the mall (types, sort tabs, paging), open a product, search products (hot words, history). */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MallTest {

    /** The product list of the type page in view on the home tab. */
    private static ModelPreviewFragment shownTypePage(Activity main) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                for (Fragment page : f.getChildFragmentManager().getFragments()) {
                    if (page instanceof ModelPreviewFragment && page.isResumed()) {
                        return (ModelPreviewFragment) page;
                    }
                }
            }
        }
        throw new AssertionError("no type page shown");
    }

    private static String firstShownName(ModelPreviewFragment page) {
        return ((cn.evbevan.cookapp.bean.ModelPreviewData) page.mAdapter.getData().get(0)).getName();
    }

    /** Waits as a user does between taps: the app ignores a list tap within a second of the last one it took. */
    private static void pause() throws InterruptedException {
        Thread.sleep(1100);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** Types into a search field and submits it with the keyboard's search key. */
    private static void submit(SearchInputLayout input, String text) {
        EditText field = input.mBindView.activityNameInput;
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.idle();
    }

    /** The app's one-second tap guard is process state whose release a previous test's looper dropped. */
    @org.junit.Before
    public void releaseTapGuard() {
        app.common.CommonUtils.clickLocked = false;
        app.common.CommonUtils.lastClickTime = 0L;
    }

    @Test
    public void browseSortsPagesAndFiltersTheServersProducts() throws Exception {
        Activity main = AppHost.startToMain();
        List<String> texts = AppHost.visibleTexts(main);
        assertTrue(texts.toString(), texts.containsAll(List.of("全部", "机甲", "手办", "载具", "场景", "综合", "价格", "星岚机甲 初号型", "199.00")));

        // Price rising, then falling on a second tap.
        assertTrue(AppHost.click(main, "价格"));
        assertTrue(AppHost.idleUntil(() -> AppHost.visibleTexts(main).indexOf("疾风摩托") == texts.indexOf("星岚机甲 初号型")));
        assertTrue(AppHost.visibleTexts(main).contains("69.00"));
        assertTrue(AppHost.click(main, "价格"));
        assertTrue(AppHost.idleUntil(() -> "黑曜机甲".equals(firstShownName(shownTypePage(main)))));

        // Pre-sale only: no spot product in the list.
        assertTrue(AppHost.click(main, "预售"));
        assertTrue(AppHost.idleUntil(() -> shownTypePage(main).mAdapter.getData().size() == 6));

        // Paging: 18 products come as 15 and then 3 when the list is scrolled to its end.
        assertTrue(AppHost.click(main, "综合"));
        ModelPreviewFragment all = shownTypePage(main);
        assertTrue(AppHost.idleUntil(() -> all.mAdapter.getData().size() == 15));
        RecyclerView list = all.getBinding().recyclerView;
        list.scrollToPosition(all.mAdapter.getItemCount() - 1);
        assertTrue(AppHost.idleUntil(() -> all.mAdapter.getData().size() == 18));

        // A product type shows only its products.
        assertTrue(AppHost.click(main, "载具"));
        assertTrue(AppHost.idleUntil(() -> shownTypePage(main).mAdapter.getData().size() == 4));
        assertEquals("远航者号", firstShownName(shownTypePage(main)));
        // After some earlier test classes the page's layout request is lost inside the pager's scroll under
        // Robolectric (the list holds its products, no row is laid out): its branch is laid out again, as a frame would.
        for (View v = shownTypePage(main).getBinding().recyclerView; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            v.forceLayout();
        }
        AppHost.layOut(main);
        assertTrue(AppHost.visibleTexts(main).contains("远航者号"));
    }

    @Test
    public void openingAProductShowsItsSkusPricesAndRecommendations() throws Exception {
        Activity main = AppHost.startToMain();
        pause();
        assertTrue(AppHost.click(main, "星岚机甲 初号型"));
        Activity detail = AppHost.launchNextStarted(main);
        assertEquals(ProductDetailActivity.class, detail.getClass());
        assertTrue(AppHost.idleUntil(() -> AppHost.visibleTexts(detail).contains("标准版")));
        List<String> texts = AppHost.visibleTexts(detail);
        assertTrue(texts.toString(), texts.containsAll(List.of("199.00", "返蛋币2", "限购5", "立即购买")));

        // The second SKU.
        ProductDetailActivity page = (ProductDetailActivity) detail;
        RecyclerView skus = page.mHeadBinding.activityModelSpeList;
        // The user swipes the SKU row to the second SKU.
        skus.scrollToPosition(1);
        AppHost.layOut(detail);
        assertTrue(AppHost.idleUntil(() -> skus.findViewHolderForAdapterPosition(1) != null));
        skus.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppHost.idle();
        assertTrue(AppHost.visibleTexts(detail).toString(), AppHost.visibleTexts(detail).containsAll(List.of("豪华版", "299.00", "返蛋币3", "限购2")));

        // A recommended product opens its own page.
        assertTrue(AppHost.click(detail, "赤隼机甲"));
        Activity other = AppHost.launchNextStarted(detail);
        assertEquals(ProductDetailActivity.class, other.getClass());
        assertEquals(2, ((ProductDetailActivity) other).getProductId());
    }

    @Test
    public void preSaleSoldOutAndLoggedOutBuyFollowTheProduct() throws Exception {
        AppHost.startToMain();
        // A pre-sale product (deep link ?id=): deposit tabs instead of a price.
        ProductDetailActivity presale = AppHost.launch(ProductDetailActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("cookapp://product/detail?id=2")));
        assertTrue(AppHost.idleUntil(() -> AppHost.visibleTexts(presale).contains("50.00")));
        assertTrue(AppHost.visibleTexts(presale).contains("399.00"));
        assertFalse(presale.mHeadBinding.activityModelPrice.isShown());
        assertTrue(presale.getItem().getPresalePrice().get(0).getSelect());

        // A sold-out product cannot be bought.
        ProductDetailActivity soldOut = AppHost.launch(ProductDetailActivity.class,
                new Intent().putExtra("id", 5));
        assertTrue(AppHost.idleUntil(() -> AppHost.visibleTexts(soldOut).contains("已售罄")));
        assertFalse(((app.binding.ProductDetailBinding) soldOut.getBinding()).activityProductOrder.isEnabled());

        // The WeChat customer-service button answers as the WeChat stand-in does: WeChat is not installed.
        ((app.binding.ProductDetailBinding) presale.getBinding()).activityProductService.performClick();
        AppHost.idle();
        assertEquals("请先安装微信", String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        // Buying while logged out opens the login page instead.
        assertTrue(AppHost.click(presale, "立即购买"));
        Activity next = AppHost.launchNextStarted(presale);
        assertNotNull(next);
        assertEquals(LoginMainActivity.class, next.getClass());
    }

    @Test
    public void searchShowsHotWordsKeepsHistoryAndPagesResults() throws Exception {
        Activity main = AppHost.startToMain();
        Analytics.getInstance().remove("search_key");
        // Typing into the home search box opens the search page.
        HomeFragment home = null;
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) home = (HomeFragment) f;
        }
        home.getBinding().searchEnter.mBindView.activityNameInput.setText("机");
        Activity search = AppHost.launchNextStarted(main);
        assertEquals(SearchActivity.class, search.getClass());
        assertTrue(AppHost.idleUntil(() -> AppHost.visibleTexts(search).contains("热门搜索")));
        assertTrue(AppHost.visibleTexts(search).containsAll(List.of("机甲", "预售", "少女", "场景")));
        assertFalse(AppHost.visibleTexts(search).contains("历史搜索"));

        // A submitted keyword shows the matching products and goes into the history.
        submit(((app.binding.SearchListBinding) ((SearchActivity) search).viewBinding()).searchInput, "机甲");
        Activity result = AppHost.launchNextStarted(search);
        assertEquals(SearchResultActivity.class, result.getClass());
        SearchResultActivity results = (SearchResultActivity) result;
        assertTrue(AppHost.idleUntil(() -> results.adapter.getData().size() == 5));
        assertTrue(AppHost.visibleTexts(result).contains("星岚机甲 初号型"));
        assertEquals(List.of("机甲"), Analytics.getInstance().getSearchHistory());

        // A result opens its product.
        pause();
        assertTrue(AppHost.click(result, "星岚机甲 初号型"));
        assertEquals(ProductDetailActivity.class, AppHost.launchNextStarted(result).getClass());

        // Searching again on the result page: a blank keyword finds every product, in pages of 15.
        submit(results.binding().searchInput, "");
        assertTrue(AppHost.idleUntil(() -> results.adapter.getData().size() == 15));
        results.binding().recyclerView.scrollToPosition(results.adapter.getItemCount() - 1);
        assertTrue(AppHost.idleUntil(() -> results.adapter.getData().size() == 18));

        // The search page shows the history and a hot word opens its results.
        Activity again = AppHost.launch(SearchActivity.class, new Intent());
        assertTrue(AppHost.idleUntil(() -> AppHost.visibleTexts(again).contains("历史搜索")));
        assertTrue(AppHost.click(again, "少女"));
        SearchResultActivity girls = (SearchResultActivity) AppHost.launchNextStarted(again);
        assertTrue(AppHost.idleUntil(() -> girls.adapter.getData().size() == 2));
    }

    @Test
    public void clearingTheHistoryAsksFirstAndLeavesTheHotWords() throws Exception {
        AppHost.startToMain();
        Analytics.getInstance().remove("search_key");
        Analytics.getInstance().addSearchHistory("小鹿");
        Analytics.getInstance().addSearchHistory("战车");
        SearchActivity search = AppHost.launch(SearchActivity.class, new Intent());
        assertTrue(AppHost.idleUntil(() -> AppHost.visibleTexts(search).contains("历史搜索")));
        List<String> texts = AppHost.visibleTexts(search);
        assertTrue(texts.toString(), texts.indexOf("战车") < texts.indexOf("小鹿"));

        RecyclerView list = ((app.binding.SearchListBinding) search.viewBinding()).recyclerView;
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.adapter_search_history_del).performClick();
        AppHost.idle();
        assertTrue(AppHost.visibleTexts(search).toString(), AppHost.visibleTexts(search).contains("搜索历史记录清空后无法恢复，确认清除全部记录吗"));
        assertTrue(AppHost.click(search, "清楚"));
        assertTrue(AppHost.idleUntil(() -> !AppHost.visibleTexts(search).contains("历史搜索")));
        assertTrue(AppHost.visibleTexts(search).contains("热门搜索"));
        assertTrue(Analytics.getInstance().getSearchHistory().isEmpty());
    }
}
