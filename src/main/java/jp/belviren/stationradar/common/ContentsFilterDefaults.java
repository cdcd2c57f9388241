/*
 * Holds a fixed table of 77 content categories, each built from an integer and a Japanese
 * "group：item" label, plus four Boolean presets that assign one flag to each table position. A
 * static initializer fills every field once, when the class loads. The table is built first. Each
 * preset is then put together from 77 numbered locals, whose trailing comments repeat the label of
 * the row they line up with. The overriding getters return these same static objects on every
 * call, so instances keep no state of their own. The one exception is getWaringCategoriesId, which
 * builds a new array each time.
 */
package jp.belviren.stationradar.common;

import java.util.Arrays;
import java.util.List;

/**
 * Supplies the concrete values behind the ContentsFilterInfo getters. The class declares no
 * instance fields, so every instance reads the same static data, and because the class is final
 * its overrides cannot be replaced by a subclass.
 */
public final class ContentsFilterDefaults extends ContentsFilterInfo {
	/**
	 * A raw List of seven integers. No code in this class reads the values; they are only stored
	 * here and handed out unchanged by getCategoriesIgnoreIndex.
	 */
	public static final List categoriesIgnoreIndex;
	/**
	 * Category table in display order, grouped by the text before the full-width colon. The
	 * integers are not sequential: the first row carries 38 and the last carries -1. Position i in
	 * this array is the row that element i of every preset array describes, so this array and all
	 * four presets must keep the same length, 77, and the same order.
	 */
	public static final Category[] categories;
	/**
	 * Flags for the elementary school preset, one per table position. 28 of the 77 entries are
	 * TRUE, at positions 0–8, 22–23, 39–46, 48–49, 68–70 and 72–75. All other positions are FALSE.
	 */
	public static final Boolean[] contentsFilterPresetElementarySchool;
	/**
	 * Flags for the high school preset, with 25 TRUE entries. It is the junior high pattern with
	 * positions 44 (webmail) and 68 (lottery) switched to FALSE; every other position matches.
	 */
	public static final Boolean[] contentsFilterPresetHighSchool;
	/**
	 * Flags for the junior high preset, with 27 TRUE entries. It is identical to the elementary
	 * preset except at position 3 (sex education), which is FALSE here and TRUE there.
	 */
	public static final Boolean[] contentsFilterPresetJuniorHighSchool;
	/**
	 * Every one of the 77 entries is FALSE, so this preset marks no category at all.
	 */
	public static final Boolean[] contentsFilterPresetUnlimited;
	/**
	 * Literal value returned by getCategoriesMaxIndex. It is not derived from categories.length
	 * (77), so adding or removing table rows leaves it unchanged.
	 */
	private static final int CATEGORIES_MAX_INDEX = 83;

	static {
		// Arrays.asList returns a fixed-size list backed by the array. Calling add or remove on it
		// throws UnsupportedOperationException, while set writes through to the backing array. The
		// int literals are autoboxed to Integer to fill the array.
		categoriesIgnoreIndex = Arrays.asList(new Integer[] { 5, 6, 7, 58, 73, 77, 78 });

		// Each Category is built from an integer first and a label second. To add a row, insert it
		// here and at the same position in all four preset arrays below; otherwise every later
		// flag shifts onto the wrong row. For example, inserting a row at position 10 alone would
		// move 社会、文化：宗教 to position 11. The flag written for it would then describe the new row,
		// and the table would grow to 78 entries while each preset stays at 77.
		categories = new Category[] { new Category(38, "アダルト：ポルノ、官能"), new Category(39, "アダルト：ヌード"), new Category(40, "アダルト：ランジェリー"), new Category(41, "アダルト：性教育"), new Category(42, "アダルト：成人向け出会い系"), new Category(1, "アダルト：その他"), new Category(46, "酒、たばこ、薬物：酒"), new Category(47, "酒、たばこ、薬物：たばこ"), new Category(45, "酒、たばこ、薬物：麻薬、薬物"), new Category(3, "酒、たばこ、薬物：その他"), new Category(36, "社会、文化：宗教"), new Category(49, "社会、文化：政府、政治、法律"), new Category(50, "社会、文化：家庭、家族"), new Category(37, "社会、文化：ニュースメディア"), new Category(51, "社会、文化：軍事"), new Category(6, "社会、文化：兵器"), new Category(12, "社会、文化：求人"), new Category(52, "社会、文化：食堂、喫茶店、食品"), new Category(53, "社会、文化：占星術、秘術"), new Category(23, "社会、文化：金融、経済"), new Category(24, "社会、文化：ビジネス"), new Category(48, "社会、文化：その他"), new Category(54, "ソフトウェア、オーディオ、ビデオ：トレント"), new Category(55, "ソフトウェア、オーディオ、ビデオ：ファイル共有"), new Category(56, "ソフトウェア、オーディオ、ビデオ：オーディオ、ビデオ"), new Category(22, "ソフトウェア、オーディオ、ビデオ：その他"), new Category(13, "IT、情報技術：アノニマイザー"), new Category(58, "IT、情報技術：検索エンジン"), new Category(59, "IT、情報技術：ホスティング、ドメイン"), new Category(60, "IT、情報技術：広告"), new Category(93, "IT、情報技術：インターネットサービス"), new Category(25, "IT、情報技術：家電"), new Category(26, "IT、情報技術：情報セキュリティ"), new Category(57, "IT、情報技術：その他"), new Category(10, "電子商取引：店舗、オークション"), new Category(61, "電子商取引：銀行"), new Category(14, "電子商取引：支払い、振り込み"), new Category(32, "電子商取引：暗号通貨とマイニング"), new Category(34, "電子商取引：その他"), new Category(4, "憎悪、差別：暴力"), new Category(5, "憎悪、差別：不敬"), new Category(88, "憎悪、差別：過激主義、人種差別"), new Category(65, "憎悪、差別：自傷"), new Category(87, "憎悪、差別：その他"), new Category(9, "インターネット上のコミュニケーション、交流：ウェブメール"), new Category(11, "インターネット上のコミュニケーション、交流：ソーシャルネットワーク"), new Category(8, "インターネット上のコミュニケーション、交流：チャット、フォーラム、インスタントメッセージ"), new Category(66, "インターネット上のコミュニケーション、交流：ブログ"), new Category(67, "インターネット上のコミュニケーション、交流：出会い系"), new Category(28, "インターネット上のコミュニケーション、交流：その他"), new Category(69, "教育：学校、大学"), new Category(70, "教育：書籍、著述"), new Category(71, "教育：教育、知識ベース"), new Category(68, "教育：その他"), new Category(35, "趣味、エンターテイメント：ゲーム"), new Category(74, "趣味、エンターテイメント：旅行"), new Category(75, "趣味、エンターテイメント：テレビ、ラジオ"), new Category(76, "趣味、エンターテイメント：ペット、動物"), new Category(77, "趣味、エンターテイメント：ユーモア"), new Category(78, "趣味、エンターテイメント：音楽"), new Category(30, "趣味、エンターテイメント：交通機関"), new Category(31, "趣味、エンターテイメント：芸術"), new Category(72, "趣味、エンターテイメント：その他"), new Category(80, "健康、美容：スポーツ、ゲーム"), new Category(81, "健康、美容：健康"), new Category(82, "健康、美容：ファッション、スタイル"), new Category(83, "健康、美容：医療、薬局"), new Category(79, "健康、美容：その他"), new Category(84, "ギャンブル：宝くじ"), new Category(86, "ギャンブル：賭け事"), new Category(27, "ギャンブル：その他"), new Category(62, "不動産賃貸"), new Category(63, "フィッシング"), new Category(64, "マルウェア"), new Category(113, "アドウェア"), new Category(114, "リスクウェア"), new Category(-1, "その他") };

		// The preset arrays are filled only from these two constants, so read each entry by its
		// value. TRUE (held in isAllowed) goes to the rows the school presets single out, such as
		// the adult, hate and malware rows. The unlimited preset sets every row to FALSE (held in
		// isProhibiting).
		Boolean isProhibiting = Boolean.FALSE;
		// Boolean.TRUE and Boolean.FALSE are shared instances. Every TRUE entry in every preset is
		// therefore the same object, and an identity comparison against Boolean.TRUE gives the
		// same answer as equals.
		Boolean isAllowed = Boolean.TRUE;

		// The locals eAllowed0 through eAllowed76 match table positions 0–76 one to one. The
		// trailing comment on each repeats the label at that position of categories, and that
		// label is the only hint in the code that the two lists still line up.
		Boolean eAllowed0 = isAllowed; // アダルト：ポルノ、官能
		Boolean eAllowed1 = isAllowed; // アダルト：ヌード
		Boolean eAllowed2 = isAllowed; // アダルト：ランジェリー
		Boolean eAllowed3 = isAllowed; // アダルト：性教育
		Boolean eAllowed4 = isAllowed; // アダルト：成人向け出会い系
		Boolean eAllowed5 = isAllowed; // アダルト：その他
		Boolean eAllowed6 = isAllowed; // 酒、たばこ、薬物：酒
		Boolean eAllowed7 = isAllowed; // 酒、たばこ、薬物：たばこ
		Boolean eAllowed8 = isAllowed; // 酒、たばこ、薬物：麻薬、薬物
		// Position 9 is the "other" row of the alcohol, tobacco and drug group. It is FALSE in
		// every preset, even though rows 6–8 of the same group are TRUE in all three school
		// presets.
		Boolean eAllowed9 = isProhibiting; // 酒、たばこ、薬物：その他
		Boolean eAllowed10 = isProhibiting; // 社会、文化：宗教
		Boolean eAllowed11 = isProhibiting; // 社会、文化：政府、政治、法律
		Boolean eAllowed12 = isProhibiting; // 社会、文化：家庭、家族
		Boolean eAllowed13 = isProhibiting; // 社会、文化：ニュースメディア
		Boolean eAllowed14 = isProhibiting; // 社会、文化：軍事
		Boolean eAllowed15 = isProhibiting; // 社会、文化：兵器
		Boolean eAllowed16 = isProhibiting; // 社会、文化：求人
		Boolean eAllowed17 = isProhibiting; // 社会、文化：食堂、喫茶店、食品
		Boolean eAllowed18 = isProhibiting; // 社会、文化：占星術、秘術
		Boolean eAllowed19 = isProhibiting; // 社会、文化：金融、経済
		Boolean eAllowed20 = isProhibiting; // 社会、文化：ビジネス
		Boolean eAllowed21 = isProhibiting; // 社会、文化：その他
		// Positions 22 and 23 are TRUE in all three school presets, while positions 24 and 25 of
		// the same group are FALSE in all of them.
		Boolean eAllowed22 = isAllowed; // ソフトウェア、オーディオ、ビデオ：トレント
		Boolean eAllowed23 = isAllowed; // ソフトウェア、オーディオ、ビデオ：ファイル共有
		Boolean eAllowed24 = isProhibiting; // ソフトウェア、オーディオ、ビデオ：オーディオ、ビデオ
		Boolean eAllowed25 = isProhibiting; // ソフトウェア、オーディオ、ビデオ：その他
		Boolean eAllowed26 = isProhibiting; // IT、情報技術：アノニマイザー
		Boolean eAllowed27 = isProhibiting; // IT、情報技術：検索エンジン
		Boolean eAllowed28 = isProhibiting; // IT、情報技術：ホスティング、ドメイン
		Boolean eAllowed29 = isProhibiting; // IT、情報技術：広告
		Boolean eAllowed30 = isProhibiting; // IT、情報技術：インターネットサービス
		Boolean eAllowed31 = isProhibiting; // IT、情報技術：家電
		Boolean eAllowed32 = isProhibiting; // IT、情報技術：情報セキュリティ
		Boolean eAllowed33 = isProhibiting; // IT、情報技術：その他
		Boolean eAllowed34 = isProhibiting; // 電子商取引：店舗、オークション
		Boolean eAllowed35 = isProhibiting; // 電子商取引：銀行
		Boolean eAllowed36 = isProhibiting; // 電子商取引：支払い、振り込み
		Boolean eAllowed37 = isProhibiting; // 電子商取引：暗号通貨とマイニング
		Boolean eAllowed38 = isProhibiting; // 電子商取引：その他
		// Positions 39–43 cover the whole hate group, and they are TRUE in every school preset.
		Boolean eAllowed39 = isAllowed; // 憎悪、差別：暴力
		Boolean eAllowed40 = isAllowed; // 憎悪、差別：不敬
		Boolean eAllowed41 = isAllowed; // 憎悪、差別：過激主義、人種差別
		Boolean eAllowed42 = isAllowed; // 憎悪、差別：自傷
		Boolean eAllowed43 = isAllowed; // 憎悪、差別：その他
		Boolean eAllowed44 = isAllowed; // インターネット上のコミュニケーション、交流：ウェブメール
		Boolean eAllowed45 = isAllowed; // インターネット上のコミュニケーション、交流：ソーシャルネットワーク
		Boolean eAllowed46 = isAllowed; // インターネット上のコミュニケーション、交流：チャット、フォーラム、インスタントメッセージ
		// Position 47 (blogs) is FALSE here, in the junior high preset and in the high school
		// preset. Its neighbours 45, 46, 48 and 49 are TRUE in all three.
		Boolean eAllowed47 = isProhibiting; // インターネット上のコミュニケーション、交流：ブログ
		Boolean eAllowed48 = isAllowed; // インターネット上のコミュニケーション、交流：出会い系
		Boolean eAllowed49 = isAllowed; // インターネット上のコミュニケーション、交流：その他
		Boolean eAllowed50 = isProhibiting; // 教育：学校、大学
		Boolean eAllowed51 = isProhibiting; // 教育：書籍、著述
		Boolean eAllowed52 = isProhibiting; // 教育：教育、知識ベース
		Boolean eAllowed53 = isProhibiting; // 教育：その他
		Boolean eAllowed54 = isProhibiting; // 趣味、エンターテイメント：ゲーム
		Boolean eAllowed55 = isProhibiting; // 趣味、エンターテイメント：旅行
		Boolean eAllowed56 = isProhibiting; // 趣味、エンターテイメント：テレビ、ラジオ
		Boolean eAllowed57 = isProhibiting; // 趣味、エンターテイメント：ペット、動物
		Boolean eAllowed58 = isProhibiting; // 趣味、エンターテイメント：ユーモア
		Boolean eAllowed59 = isProhibiting; // 趣味、エンターテイメント：音楽
		Boolean eAllowed60 = isProhibiting; // 趣味、エンターテイメント：交通機関
		Boolean eAllowed61 = isProhibiting; // 趣味、エンターテイメント：芸術
		Boolean eAllowed62 = isProhibiting; // 趣味、エンターテイメント：その他
		Boolean eAllowed63 = isProhibiting; // 健康、美容：スポーツ、ゲーム
		Boolean eAllowed64 = isProhibiting; // 健康、美容：健康
		Boolean eAllowed65 = isProhibiting; // 健康、美容：ファッション、スタイル
		Boolean eAllowed66 = isProhibiting; // 健康、美容：医療、薬局
		Boolean eAllowed67 = isProhibiting; // 健康、美容：その他
		Boolean eAllowed68 = isAllowed; // ギャンブル：宝くじ
		Boolean eAllowed69 = isAllowed; // ギャンブル：賭け事
		Boolean eAllowed70 = isAllowed; // ギャンブル：その他
		Boolean eAllowed71 = isProhibiting; // 不動産賃貸
		Boolean eAllowed72 = isAllowed; // フィッシング
		Boolean eAllowed73 = isAllowed; // マルウェア
		Boolean eAllowed74 = isAllowed; // アドウェア
		Boolean eAllowed75 = isAllowed; // リスクウェア
		// Position 76 is the row whose integer is -1. It is FALSE in all four presets.
		Boolean eAllowed76 = isProhibiting; // その他
		// The locals are listed in numeric order, so the resulting 77-element array has each index
		// equal to its table position. Listing them out of order would silently move flags onto
		// other categories without any compile error.
		contentsFilterPresetElementarySchool = new Boolean[] {
			eAllowed0, eAllowed1, eAllowed2, eAllowed3, eAllowed4, eAllowed5, eAllowed6, eAllowed7, eAllowed8,
			eAllowed9, eAllowed10, eAllowed11, eAllowed12, eAllowed13, eAllowed14, eAllowed15, eAllowed16, eAllowed17,
			eAllowed18, eAllowed19, eAllowed20, eAllowed21, eAllowed22, eAllowed23, eAllowed24, eAllowed25, eAllowed26,
			eAllowed27, eAllowed28, eAllowed29, eAllowed30, eAllowed31, eAllowed32, eAllowed33, eAllowed34, eAllowed35,
			eAllowed36, eAllowed37, eAllowed38, eAllowed39, eAllowed40, eAllowed41, eAllowed42, eAllowed43, eAllowed44,
			eAllowed45, eAllowed46, eAllowed47, eAllowed48, eAllowed49, eAllowed50, eAllowed51, eAllowed52, eAllowed53,
			eAllowed54, eAllowed55, eAllowed56, eAllowed57, eAllowed58, eAllowed59, eAllowed60, eAllowed61, eAllowed62,
			eAllowed63, eAllowed64, eAllowed65, eAllowed66, eAllowed67, eAllowed68, eAllowed69, eAllowed70, eAllowed71,
			eAllowed72, eAllowed73, eAllowed74, eAllowed75, eAllowed76
		};

		// Same layout as the elementary block, positions 0–76 in the same order. Only position 3
		// takes a different value.
		Boolean jAllowed0 = isAllowed; // アダルト：ポルノ、官能
		Boolean jAllowed1 = isAllowed; // アダルト：ヌード
		Boolean jAllowed2 = isAllowed; // アダルト：ランジェリー
		// This is the one change from the elementary preset: TRUE there, FALSE here. That leaves
		// 27 TRUE entries in this preset.
		Boolean jAllowed3 = isProhibiting; // アダルト：性教育
		Boolean jAllowed4 = isAllowed; // アダルト：成人向け出会い系
		Boolean jAllowed5 = isAllowed; // アダルト：その他
		Boolean jAllowed6 = isAllowed; // 酒、たばこ、薬物：酒
		Boolean jAllowed7 = isAllowed; // 酒、たばこ、薬物：たばこ
		Boolean jAllowed8 = isAllowed; // 酒、たばこ、薬物：麻薬、薬物
		Boolean jAllowed9 = isProhibiting; // 酒、たばこ、薬物：その他
		Boolean jAllowed10 = isProhibiting; // 社会、文化：宗教
		Boolean jAllowed11 = isProhibiting; // 社会、文化：政府、政治、法律
		Boolean jAllowed12 = isProhibiting; // 社会、文化：家庭、家族
		Boolean jAllowed13 = isProhibiting; // 社会、文化：ニュースメディア
		Boolean jAllowed14 = isProhibiting; // 社会、文化：軍事
		Boolean jAllowed15 = isProhibiting; // 社会、文化：兵器
		Boolean jAllowed16 = isProhibiting; // 社会、文化：求人
		Boolean jAllowed17 = isProhibiting; // 社会、文化：食堂、喫茶店、食品
		Boolean jAllowed18 = isProhibiting; // 社会、文化：占星術、秘術
		Boolean jAllowed19 = isProhibiting; // 社会、文化：金融、経済
		Boolean jAllowed20 = isProhibiting; // 社会、文化：ビジネス
		Boolean jAllowed21 = isProhibiting; // 社会、文化：その他
		Boolean jAllowed22 = isAllowed; // ソフトウェア、オーディオ、ビデオ：トレント
		Boolean jAllowed23 = isAllowed; // ソフトウェア、オーディオ、ビデオ：ファイル共有
		Boolean jAllowed24 = isProhibiting; // ソフトウェア、オーディオ、ビデオ：オーディオ、ビデオ
		Boolean jAllowed25 = isProhibiting; // ソフトウェア、オーディオ、ビデオ：その他
		Boolean jAllowed26 = isProhibiting; // IT、情報技術：アノニマイザー
		Boolean jAllowed27 = isProhibiting; // IT、情報技術：検索エンジン
		Boolean jAllowed28 = isProhibiting; // IT、情報技術：ホスティング、ドメイン
		Boolean jAllowed29 = isProhibiting; // IT、情報技術：広告
		Boolean jAllowed30 = isProhibiting; // IT、情報技術：インターネットサービス
		Boolean jAllowed31 = isProhibiting; // IT、情報技術：家電
		Boolean jAllowed32 = isProhibiting; // IT、情報技術：情報セキュリティ
		Boolean jAllowed33 = isProhibiting; // IT、情報技術：その他
		Boolean jAllowed34 = isProhibiting; // 電子商取引：店舗、オークション
		Boolean jAllowed35 = isProhibiting; // 電子商取引：銀行
		Boolean jAllowed36 = isProhibiting; // 電子商取引：支払い、振り込み
		Boolean jAllowed37 = isProhibiting; // 電子商取引：暗号通貨とマイニング
		Boolean jAllowed38 = isProhibiting; // 電子商取引：その他
		Boolean jAllowed39 = isAllowed; // 憎悪、差別：暴力
		Boolean jAllowed40 = isAllowed; // 憎悪、差別：不敬
		Boolean jAllowed41 = isAllowed; // 憎悪、差別：過激主義、人種差別
		Boolean jAllowed42 = isAllowed; // 憎悪、差別：自傷
		Boolean jAllowed43 = isAllowed; // 憎悪、差別：その他
		Boolean jAllowed44 = isAllowed; // インターネット上のコミュニケーション、交流：ウェブメール
		Boolean jAllowed45 = isAllowed; // インターネット上のコミュニケーション、交流：ソーシャルネットワーク
		Boolean jAllowed46 = isAllowed; // インターネット上のコミュニケーション、交流：チャット、フォーラム、インスタントメッセージ
		Boolean jAllowed47 = isProhibiting; // インターネット上のコミュニケーション、交流：ブログ
		Boolean jAllowed48 = isAllowed; // インターネット上のコミュニケーション、交流：出会い系
		Boolean jAllowed49 = isAllowed; // インターネット上のコミュニケーション、交流：その他
		Boolean jAllowed50 = isProhibiting; // 教育：学校、大学
		Boolean jAllowed51 = isProhibiting; // 教育：書籍、著述
		Boolean jAllowed52 = isProhibiting; // 教育：教育、知識ベース
		Boolean jAllowed53 = isProhibiting; // 教育：その他
		Boolean jAllowed54 = isProhibiting; // 趣味、エンターテイメント：ゲーム
		Boolean jAllowed55 = isProhibiting; // 趣味、エンターテイメント：旅行
		Boolean jAllowed56 = isProhibiting; // 趣味、エンターテイメント：テレビ、ラジオ
		Boolean jAllowed57 = isProhibiting; // 趣味、エンターテイメント：ペット、動物
		Boolean jAllowed58 = isProhibiting; // 趣味、エンターテイメント：ユーモア
		Boolean jAllowed59 = isProhibiting; // 趣味、エンターテイメント：音楽
		Boolean jAllowed60 = isProhibiting; // 趣味、エンターテイメント：交通機関
		Boolean jAllowed61 = isProhibiting; // 趣味、エンターテイメント：芸術
		Boolean jAllowed62 = isProhibiting; // 趣味、エンターテイメント：その他
		Boolean jAllowed63 = isProhibiting; // 健康、美容：スポーツ、ゲーム
		Boolean jAllowed64 = isProhibiting; // 健康、美容：健康
		Boolean jAllowed65 = isProhibiting; // 健康、美容：ファッション、スタイル
		Boolean jAllowed66 = isProhibiting; // 健康、美容：医療、薬局
		Boolean jAllowed67 = isProhibiting; // 健康、美容：その他
		Boolean jAllowed68 = isAllowed; // ギャンブル：宝くじ
		Boolean jAllowed69 = isAllowed; // ギャンブル：賭け事
		Boolean jAllowed70 = isAllowed; // ギャンブル：その他
		Boolean jAllowed71 = isProhibiting; // 不動産賃貸
		Boolean jAllowed72 = isAllowed; // フィッシング
		Boolean jAllowed73 = isAllowed; // マルウェア
		Boolean jAllowed74 = isAllowed; // アドウェア
		Boolean jAllowed75 = isAllowed; // リスクウェア
		Boolean jAllowed76 = isProhibiting; // その他
		// Built in table-position order, so jAllowedN lands at index N and lines up with
		// categories[N].
		contentsFilterPresetJuniorHighSchool = new Boolean[] {
			jAllowed0, jAllowed1, jAllowed2, jAllowed3, jAllowed4, jAllowed5, jAllowed6, jAllowed7, jAllowed8,
			jAllowed9, jAllowed10, jAllowed11, jAllowed12, jAllowed13, jAllowed14, jAllowed15, jAllowed16, jAllowed17,
			jAllowed18, jAllowed19, jAllowed20, jAllowed21, jAllowed22, jAllowed23, jAllowed24, jAllowed25, jAllowed26,
			jAllowed27, jAllowed28, jAllowed29, jAllowed30, jAllowed31, jAllowed32, jAllowed33, jAllowed34, jAllowed35,
			jAllowed36, jAllowed37, jAllowed38, jAllowed39, jAllowed40, jAllowed41, jAllowed42, jAllowed43, jAllowed44,
			jAllowed45, jAllowed46, jAllowed47, jAllowed48, jAllowed49, jAllowed50, jAllowed51, jAllowed52, jAllowed53,
			jAllowed54, jAllowed55, jAllowed56, jAllowed57, jAllowed58, jAllowed59, jAllowed60, jAllowed61, jAllowed62,
			jAllowed63, jAllowed64, jAllowed65, jAllowed66, jAllowed67, jAllowed68, jAllowed69, jAllowed70, jAllowed71,
			jAllowed72, jAllowed73, jAllowed74, jAllowed75, jAllowed76
		};

		// Starts from the junior high values. Positions 44 and 68 are the only ones set
		// differently, both to FALSE, which gives 25 TRUE entries.
		Boolean hAllowed0 = isAllowed; // アダルト：ポルノ、官能
		Boolean hAllowed1 = isAllowed; // アダルト：ヌード
		Boolean hAllowed2 = isAllowed; // アダルト：ランジェリー
		Boolean hAllowed3 = isProhibiting; // アダルト：性教育
		Boolean hAllowed4 = isAllowed; // アダルト：成人向け出会い系
		Boolean hAllowed5 = isAllowed; // アダルト：その他
		Boolean hAllowed6 = isAllowed; // 酒、たばこ、薬物：酒
		Boolean hAllowed7 = isAllowed; // 酒、たばこ、薬物：たばこ
		Boolean hAllowed8 = isAllowed; // 酒、たばこ、薬物：麻薬、薬物
		Boolean hAllowed9 = isProhibiting; // 酒、たばこ、薬物：その他
		Boolean hAllowed10 = isProhibiting; // 社会、文化：宗教
		Boolean hAllowed11 = isProhibiting; // 社会、文化：政府、政治、法律
		Boolean hAllowed12 = isProhibiting; // 社会、文化：家庭、家族
		Boolean hAllowed13 = isProhibiting; // 社会、文化：ニュースメディア
		Boolean hAllowed14 = isProhibiting; // 社会、文化：軍事
		Boolean hAllowed15 = isProhibiting; // 社会、文化：兵器
		Boolean hAllowed16 = isProhibiting; // 社会、文化：求人
		Boolean hAllowed17 = isProhibiting; // 社会、文化：食堂、喫茶店、食品
		Boolean hAllowed18 = isProhibiting; // 社会、文化：占星術、秘術
		Boolean hAllowed19 = isProhibiting; // 社会、文化：金融、経済
		Boolean hAllowed20 = isProhibiting; // 社会、文化：ビジネス
		Boolean hAllowed21 = isProhibiting; // 社会、文化：その他
		Boolean hAllowed22 = isAllowed; // ソフトウェア、オーディオ、ビデオ：トレント
		Boolean hAllowed23 = isAllowed; // ソフトウェア、オーディオ、ビデオ：ファイル共有
		Boolean hAllowed24 = isProhibiting; // ソフトウェア、オーディオ、ビデオ：オーディオ、ビデオ
		Boolean hAllowed25 = isProhibiting; // ソフトウェア、オーディオ、ビデオ：その他
		Boolean hAllowed26 = isProhibiting; // IT、情報技術：アノニマイザー
		Boolean hAllowed27 = isProhibiting; // IT、情報技術：検索エンジン
		Boolean hAllowed28 = isProhibiting; // IT、情報技術：ホスティング、ドメイン
		Boolean hAllowed29 = isProhibiting; // IT、情報技術：広告
		Boolean hAllowed30 = isProhibiting; // IT、情報技術：インターネットサービス
		Boolean hAllowed31 = isProhibiting; // IT、情報技術：家電
		Boolean hAllowed32 = isProhibiting; // IT、情報技術：情報セキュリティ
		Boolean hAllowed33 = isProhibiting; // IT、情報技術：その他
		Boolean hAllowed34 = isProhibiting; // 電子商取引：店舗、オークション
		Boolean hAllowed35 = isProhibiting; // 電子商取引：銀行
		Boolean hAllowed36 = isProhibiting; // 電子商取引：支払い、振り込み
		Boolean hAllowed37 = isProhibiting; // 電子商取引：暗号通貨とマイニング
		Boolean hAllowed38 = isProhibiting; // 電子商取引：その他
		Boolean hAllowed39 = isAllowed; // 憎悪、差別：暴力
		Boolean hAllowed40 = isAllowed; // 憎悪、差別：不敬
		Boolean hAllowed41 = isAllowed; // 憎悪、差別：過激主義、人種差別
		Boolean hAllowed42 = isAllowed; // 憎悪、差別：自傷
		Boolean hAllowed43 = isAllowed; // 憎悪、差別：その他
		// Webmail row: TRUE in the elementary and junior high presets, FALSE here. The other rows
		// of the communication group keep the junior high values.
		Boolean hAllowed44 = isProhibiting; // インターネット上のコミュニケーション、交流：ウェブメール
		Boolean hAllowed45 = isAllowed; // インターネット上のコミュニケーション、交流：ソーシャルネットワーク
		Boolean hAllowed46 = isAllowed; // インターネット上のコミュニケーション、交流：チャット、フォーラム、インスタントメッセージ
		Boolean hAllowed47 = isProhibiting; // インターネット上のコミュニケーション、交流：ブログ
		Boolean hAllowed48 = isAllowed; // インターネット上のコミュニケーション、交流：出会い系
		Boolean hAllowed49 = isAllowed; // インターネット上のコミュニケーション、交流：その他
		Boolean hAllowed50 = isProhibiting; // 教育：学校、大学
		Boolean hAllowed51 = isProhibiting; // 教育：書籍、著述
		Boolean hAllowed52 = isProhibiting; // 教育：教育、知識ベース
		Boolean hAllowed53 = isProhibiting; // 教育：その他
		Boolean hAllowed54 = isProhibiting; // 趣味、エンターテイメント：ゲーム
		Boolean hAllowed55 = isProhibiting; // 趣味、エンターテイメント：旅行
		Boolean hAllowed56 = isProhibiting; // 趣味、エンターテイメント：テレビ、ラジオ
		Boolean hAllowed57 = isProhibiting; // 趣味、エンターテイメント：ペット、動物
		Boolean hAllowed58 = isProhibiting; // 趣味、エンターテイメント：ユーモア
		Boolean hAllowed59 = isProhibiting; // 趣味、エンターテイメント：音楽
		Boolean hAllowed60 = isProhibiting; // 趣味、エンターテイメント：交通機関
		Boolean hAllowed61 = isProhibiting; // 趣味、エンターテイメント：芸術
		Boolean hAllowed62 = isProhibiting; // 趣味、エンターテイメント：その他
		Boolean hAllowed63 = isProhibiting; // 健康、美容：スポーツ、ゲーム
		Boolean hAllowed64 = isProhibiting; // 健康、美容：健康
		Boolean hAllowed65 = isProhibiting; // 健康、美容：ファッション、スタイル
		Boolean hAllowed66 = isProhibiting; // 健康、美容：医療、薬局
		Boolean hAllowed67 = isProhibiting; // 健康、美容：その他
		// Lottery row: FALSE here, while the other two gambling rows, 69 and 70, stay TRUE as in
		// the younger presets.
		Boolean hAllowed68 = isProhibiting; // ギャンブル：宝くじ
		Boolean hAllowed69 = isAllowed; // ギャンブル：賭け事
		Boolean hAllowed70 = isAllowed; // ギャンブル：その他
		Boolean hAllowed71 = isProhibiting; // 不動産賃貸
		Boolean hAllowed72 = isAllowed; // フィッシング
		Boolean hAllowed73 = isAllowed; // マルウェア
		Boolean hAllowed74 = isAllowed; // アドウェア
		Boolean hAllowed75 = isAllowed; // リスクウェア
		Boolean hAllowed76 = isProhibiting; // その他
		// Assembled in table-position order, so hAllowedN becomes element N.
		contentsFilterPresetHighSchool = new Boolean[] {
			hAllowed0, hAllowed1, hAllowed2, hAllowed3, hAllowed4, hAllowed5, hAllowed6, hAllowed7, hAllowed8,
			hAllowed9, hAllowed10, hAllowed11, hAllowed12, hAllowed13, hAllowed14, hAllowed15, hAllowed16, hAllowed17,
			hAllowed18, hAllowed19, hAllowed20, hAllowed21, hAllowed22, hAllowed23, hAllowed24, hAllowed25, hAllowed26,
			hAllowed27, hAllowed28, hAllowed29, hAllowed30, hAllowed31, hAllowed32, hAllowed33, hAllowed34, hAllowed35,
			hAllowed36, hAllowed37, hAllowed38, hAllowed39, hAllowed40, hAllowed41, hAllowed42, hAllowed43, hAllowed44,
			hAllowed45, hAllowed46, hAllowed47, hAllowed48, hAllowed49, hAllowed50, hAllowed51, hAllowed52, hAllowed53,
			hAllowed54, hAllowed55, hAllowed56, hAllowed57, hAllowed58, hAllowed59, hAllowed60, hAllowed61, hAllowed62,
			hAllowed63, hAllowed64, hAllowed65, hAllowed66, hAllowed67, hAllowed68, hAllowed69, hAllowed70, hAllowed71,
			hAllowed72, hAllowed73, hAllowed74, hAllowed75, hAllowed76
		};

		// All 77 locals take isProhibiting. A new table row still needs a matching uAllowed local
		// at the same position, so that this array's length keeps matching categories.
		Boolean uAllowed0 = isProhibiting; // アダルト：ポルノ、官能
		Boolean uAllowed1 = isProhibiting; // アダルト：ヌード
		Boolean uAllowed2 = isProhibiting; // アダルト：ランジェリー
		Boolean uAllowed3 = isProhibiting; // アダルト：性教育
		Boolean uAllowed4 = isProhibiting; // アダルト：成人向け出会い系
		Boolean uAllowed5 = isProhibiting; // アダルト：その他
		Boolean uAllowed6 = isProhibiting; // 酒、たばこ、薬物：酒
		Boolean uAllowed7 = isProhibiting; // 酒、たばこ、薬物：たばこ
		Boolean uAllowed8 = isProhibiting; // 酒、たばこ、薬物：麻薬、薬物
		Boolean uAllowed9 = isProhibiting; // 酒、たばこ、薬物：その他
		Boolean uAllowed10 = isProhibiting; // 社会、文化：宗教
		Boolean uAllowed11 = isProhibiting; // 社会、文化：政府、政治、法律
		Boolean uAllowed12 = isProhibiting; // 社会、文化：家庭、家族
		Boolean uAllowed13 = isProhibiting; // 社会、文化：ニュースメディア
		Boolean uAllowed14 = isProhibiting; // 社会、文化：軍事
		Boolean uAllowed15 = isProhibiting; // 社会、文化：兵器
		Boolean uAllowed16 = isProhibiting; // 社会、文化：求人
		Boolean uAllowed17 = isProhibiting; // 社会、文化：食堂、喫茶店、食品
		Boolean uAllowed18 = isProhibiting; // 社会、文化：占星術、秘術
		Boolean uAllowed19 = isProhibiting; // 社会、文化：金融、経済
		Boolean uAllowed20 = isProhibiting; // 社会、文化：ビジネス
		Boolean uAllowed21 = isProhibiting; // 社会、文化：その他
		Boolean uAllowed22 = isProhibiting; // ソフトウェア、オーディオ、ビデオ：トレント
		Boolean uAllowed23 = isProhibiting; // ソフトウェア、オーディオ、ビデオ：ファイル共有
		Boolean uAllowed24 = isProhibiting; // ソフトウェア、オーディオ、ビデオ：オーディオ、ビデオ
		Boolean uAllowed25 = isProhibiting; // ソフトウェア、オーディオ、ビデオ：その他
		Boolean uAllowed26 = isProhibiting; // IT、情報技術：アノニマイザー
		Boolean uAllowed27 = isProhibiting; // IT、情報技術：検索エンジン
		Boolean uAllowed28 = isProhibiting; // IT、情報技術：ホスティング、ドメイン
		Boolean uAllowed29 = isProhibiting; // IT、情報技術：広告
		Boolean uAllowed30 = isProhibiting; // IT、情報技術：インターネットサービス
		Boolean uAllowed31 = isProhibiting; // IT、情報技術：家電
		Boolean uAllowed32 = isProhibiting; // IT、情報技術：情報セキュリティ
		Boolean uAllowed33 = isProhibiting; // IT、情報技術：その他
		Boolean uAllowed34 = isProhibiting; // 電子商取引：店舗、オークション
		Boolean uAllowed35 = isProhibiting; // 電子商取引：銀行
		Boolean uAllowed36 = isProhibiting; // 電子商取引：支払い、振り込み
		Boolean uAllowed37 = isProhibiting; // 電子商取引：暗号通貨とマイニング
		Boolean uAllowed38 = isProhibiting; // 電子商取引：その他
		Boolean uAllowed39 = isProhibiting; // 憎悪、差別：暴力
		Boolean uAllowed40 = isProhibiting; // 憎悪、差別：不敬
		Boolean uAllowed41 = isProhibiting; // 憎悪、差別：過激主義、人種差別
		Boolean uAllowed42 = isProhibiting; // 憎悪、差別：自傷
		Boolean uAllowed43 = isProhibiting; // 憎悪、差別：その他
		Boolean uAllowed44 = isProhibiting; // インターネット上のコミュニケーション、交流：ウェブメール
		Boolean uAllowed45 = isProhibiting; // インターネット上のコミュニケーション、交流：ソーシャルネットワーク
		Boolean uAllowed46 = isProhibiting; // インターネット上のコミュニケーション、交流：チャット、フォーラム、インスタントメッセージ
		Boolean uAllowed47 = isProhibiting; // インターネット上のコミュニケーション、交流：ブログ
		Boolean uAllowed48 = isProhibiting; // インターネット上のコミュニケーション、交流：出会い系
		Boolean uAllowed49 = isProhibiting; // インターネット上のコミュニケーション、交流：その他
		Boolean uAllowed50 = isProhibiting; // 教育：学校、大学
		Boolean uAllowed51 = isProhibiting; // 教育：書籍、著述
		Boolean uAllowed52 = isProhibiting; // 教育：教育、知識ベース
		Boolean uAllowed53 = isProhibiting; // 教育：その他
		Boolean uAllowed54 = isProhibiting; // 趣味、エンターテイメント：ゲーム
		Boolean uAllowed55 = isProhibiting; // 趣味、エンターテイメント：旅行
		Boolean uAllowed56 = isProhibiting; // 趣味、エンターテイメント：テレビ、ラジオ
		Boolean uAllowed57 = isProhibiting; // 趣味、エンターテイメント：ペット、動物
		Boolean uAllowed58 = isProhibiting; // 趣味、エンターテイメント：ユーモア
		Boolean uAllowed59 = isProhibiting; // 趣味、エンターテイメント：音楽
		Boolean uAllowed60 = isProhibiting; // 趣味、エンターテイメント：交通機関
		Boolean uAllowed61 = isProhibiting; // 趣味、エンターテイメント：芸術
		Boolean uAllowed62 = isProhibiting; // 趣味、エンターテイメント：その他
		Boolean uAllowed63 = isProhibiting; // 健康、美容：スポーツ、ゲーム
		Boolean uAllowed64 = isProhibiting; // 健康、美容：健康
		Boolean uAllowed65 = isProhibiting; // 健康、美容：ファッション、スタイル
		Boolean uAllowed66 = isProhibiting; // 健康、美容：医療、薬局
		Boolean uAllowed67 = isProhibiting; // 健康、美容：その他
		Boolean uAllowed68 = isProhibiting; // ギャンブル：宝くじ
		Boolean uAllowed69 = isProhibiting; // ギャンブル：賭け事
		Boolean uAllowed70 = isProhibiting; // ギャンブル：その他
		Boolean uAllowed71 = isProhibiting; // 不動産賃貸
		Boolean uAllowed72 = isProhibiting; // フィッシング
		Boolean uAllowed73 = isProhibiting; // マルウェア
		Boolean uAllowed74 = isProhibiting; // アドウェア
		Boolean uAllowed75 = isProhibiting; // リスクウェア
		Boolean uAllowed76 = isProhibiting; // その他
		// Yields 77 FALSE entries, the same length as categories. Every index that is valid for
		// the table is therefore valid here too.
		contentsFilterPresetUnlimited = new Boolean[] {
			uAllowed0, uAllowed1, uAllowed2, uAllowed3, uAllowed4, uAllowed5, uAllowed6, uAllowed7, uAllowed8,
			uAllowed9, uAllowed10, uAllowed11, uAllowed12, uAllowed13, uAllowed14, uAllowed15, uAllowed16, uAllowed17,
			uAllowed18, uAllowed19, uAllowed20, uAllowed21, uAllowed22, uAllowed23, uAllowed24, uAllowed25, uAllowed26,
			uAllowed27, uAllowed28, uAllowed29, uAllowed30, uAllowed31, uAllowed32, uAllowed33, uAllowed34, uAllowed35,
			uAllowed36, uAllowed37, uAllowed38, uAllowed39, uAllowed40, uAllowed41, uAllowed42, uAllowed43, uAllowed44,
			uAllowed45, uAllowed46, uAllowed47, uAllowed48, uAllowed49, uAllowed50, uAllowed51, uAllowed52, uAllowed53,
			uAllowed54, uAllowed55, uAllowed56, uAllowed57, uAllowed58, uAllowed59, uAllowed60, uAllowed61, uAllowed62,
			uAllowed63, uAllowed64, uAllowed65, uAllowed66, uAllowed67, uAllowed68, uAllowed69, uAllowed70, uAllowed71,
			uAllowed72, uAllowed73, uAllowed74, uAllowed75, uAllowed76
		};
	}

	/**
	 * Returns the shared static table itself, not a copy. Writing into the returned array changes
	 * it for every later caller, and reordering it would break its alignment with the four
	 * presets.
	 */
	@Override
	public final Category[] getCategories() {
		return categories;
	}

	/**
	 * Returns the same fixed-size list instance on every call. Its size cannot change, but set on
	 * it alters the backing array for all later callers.
	 */
	@Override
	public final List getCategoriesIgnoreIndex() {
		return categoriesIgnoreIndex;
	}

	/**
	 * Always returns 83, no matter how many rows categories holds.
	 */
	@Override
	public final int getCategoriesMaxIndex() {
		return CATEGORIES_MAX_INDEX;
	}

	/**
	 * Returns the shared elementary preset array rather than a copy. Setting an element changes
	 * the preset for every later caller.
	 */
	@Override
	public final Boolean[] getContentsFilterPresetElementarySchool() {
		return contentsFilterPresetElementarySchool;
	}

	/**
	 * Returns the shared high school preset array. Like the other preset getters, it never copies,
	 * so writes into the array are visible everywhere.
	 */
	@Override
	public final Boolean[] getContentsFilterPresetHighSchool() {
		return contentsFilterPresetHighSchool;
	}

	/**
	 * Returns the shared junior high preset array, the same instance on each call.
	 */
	@Override
	public final Boolean[] getContentsFilterPresetJuniorHighSchool() {
		return contentsFilterPresetJuniorHighSchool;
	}

	/**
	 * Returns the shared unlimited preset array. All of its entries stay FALSE unless some caller
	 * writes into it.
	 */
	@Override
	public final Boolean[] getContentsFilterPresetUnlimited() {
		return contentsFilterPresetUnlimited;
	}

	/**
	 * Unlike the other getters, this builds a new array on each call. A caller that modifies the
	 * result affects nobody else, and repeated calls return distinct but equal arrays.
	 */
	@Override
	public final int[] getWaringCategoriesId() {
		// Read as category integers, 57, 58 and -1 match the table rows at positions 33, 27 and
		// 76. These values sit in the same space as the Category integers, not the array
		// positions, so position 58 of a preset has no link to the value 58 here.
		return new int[] { 57, 58, -1 };
	}

}
