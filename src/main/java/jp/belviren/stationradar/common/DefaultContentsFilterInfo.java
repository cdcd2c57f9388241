/*
 * Supplies a fixed default catalogue of 84 content-filter categories and four preset flag arrays
 * through overrides of ContentsFilterInfo. Each preset is indexed by position in categories, not
 * by the category number passed to the constructor, so position 0 holds 38 and position 83 holds
 * -1. The static initializer fills three presets with explicit assignments and the unlimited
 * preset with Arrays.fill. Every getter except getWaringCategoriesId returns the shared static
 * object itself, so a change made through one caller is seen by all of them.
 */
package jp.belviren.stationradar.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * コンテンツフィルタ情報初期値クラス
 * 
 */
public final class DefaultContentsFilterInfo extends ContentsFilterInfo {
	/**
	 * カテゴリ一覧変数
	 */
	public static final ContentsFilterInfo.Category categories[] = new ContentsFilterInfo.Category[] {
			// アダルト関係
			new ContentsFilterInfo.Category(38,
					"アダルト：ポルノ、官能"),
			new ContentsFilterInfo.Category(39,
					"アダルト：ヌード"),
			new ContentsFilterInfo.Category(40,
					"アダルト：ランジェリー"),
			new ContentsFilterInfo.Category(41,
					"アダルト：性教育"),
			new ContentsFilterInfo.Category(42,
					"アダルト：成人向け出会い系"),
			new ContentsFilterInfo.Category(43,
					"アダルト：LGBT"),
			new ContentsFilterInfo.Category(44,
					"アダルト：アダルトショップ"),
			new ContentsFilterInfo.Category(91,
					"アダルト：妊娠中絶"),
			new ContentsFilterInfo.Category(1,
					"アダルト：その他"),

			// 酒、たばこ、薬物
			new ContentsFilterInfo.Category(46,
					"酒、たばこ、薬物：酒"),
			new ContentsFilterInfo.Category(47,
					"酒、たばこ、薬物：たばこ"),
			new ContentsFilterInfo.Category(45,
					"酒、たばこ、薬物：麻薬、薬物"),
			new ContentsFilterInfo.Category(3,
					"酒、たばこ、薬物：その他"),

			// 社会、文化
			new ContentsFilterInfo.Category(36,
					"社会、文化：宗教"),
			new ContentsFilterInfo.Category(49,
					"社会、文化：政府、政治、法律"),
			new ContentsFilterInfo.Category(50,
					"社会、文化：家庭、家族"),
			new ContentsFilterInfo.Category(37,
					"社会、文化：ニュースメディア"),
			new ContentsFilterInfo.Category(51,
					"社会、文化：軍事"),
			new ContentsFilterInfo.Category(6,
					"社会、文化：兵器"),
			new ContentsFilterInfo.Category(12,
					"社会、文化：求人"),
			new ContentsFilterInfo.Category(52,
					"社会、文化：食堂、喫茶店、食品"),
			new ContentsFilterInfo.Category(53,
					"社会、文化：占星術、秘術"),
			new ContentsFilterInfo.Category(23,
					"社会、文化：金融、経済"),
			new ContentsFilterInfo.Category(24,
					"社会、文化：ビジネス"),
			new ContentsFilterInfo.Category(48,
					"社会、文化：その他"),

			// ソフトウェア、オーディオ、ビデオ
			new ContentsFilterInfo.Category(54,
					"ソフトウェア、オーディオ、ビデオ：トレント"),
			new ContentsFilterInfo.Category(55,
					"ソフトウェア、オーディオ、ビデオ：ファイル共有"),
			new ContentsFilterInfo.Category(56,
					"ソフトウェア、オーディオ、ビデオ：オーディオ、ビデオ"),
			new ContentsFilterInfo.Category(22,
					"ソフトウェア、オーディオ、ビデオ：その他"),

			// IT、情報技術
			new ContentsFilterInfo.Category(13,
					"IT、情報技術：アノニマイザー"),
			new ContentsFilterInfo.Category(58,
					"IT、情報技術：検索エンジン"),
			new ContentsFilterInfo.Category(59,
					"IT、情報技術：ホスティング、ドメイン"),
			new ContentsFilterInfo.Category(60,
					"IT、情報技術：広告"),
			new ContentsFilterInfo.Category(93,
					"IT、情報技術：インターネットサービス"),
			new ContentsFilterInfo.Category(25,
					"IT、情報技術：家電"),
			new ContentsFilterInfo.Category(26,
					"IT、情報技術：情報セキュリティ"),
			new ContentsFilterInfo.Category(57,
					"IT、情報技術：その他"),

			// 電子商取引
			new ContentsFilterInfo.Category(10,
					"電子商取引：店舗、オークション"),
			new ContentsFilterInfo.Category(61,
					"電子商取引：銀行"),
			new ContentsFilterInfo.Category(14,
					"電子商取引：支払い、振り込み"),
			new ContentsFilterInfo.Category(32,
					"電子商取引：暗号通貨とマイニング"),
			new ContentsFilterInfo.Category(34,
					"電子商取引：その他"),

			// 憎悪、差別
			new ContentsFilterInfo.Category(4,
					"憎悪、差別：暴力"),
			new ContentsFilterInfo.Category(5,
					"憎悪、差別：不敬"),
			new ContentsFilterInfo.Category(88,
					"憎悪、差別：過激主義、人種差別"),
			new ContentsFilterInfo.Category(65,
					"憎悪、差別：自傷"),
			new ContentsFilterInfo.Category(87,
					"憎悪、差別：その他"),

			// インターネット上のコミュニケーション、交流
			new ContentsFilterInfo.Category(9,
					"インターネット上のコミュニケーション、交流：ウェブメール"),
			new ContentsFilterInfo.Category(11,
					"インターネット上のコミュニケーション、交流：ソーシャルネットワーク"),
			new ContentsFilterInfo.Category(8,
					"インターネット上のコミュニケーション、交流：チャット、フォーラム、インスタントメッセージ"),
			new ContentsFilterInfo.Category(66,
					"インターネット上のコミュニケーション、交流：ブログ"),
			new ContentsFilterInfo.Category(67,
					"インターネット上のコミュニケーション、交流：出会い系"),
			new ContentsFilterInfo.Category(28,
					"インターネット上のコミュニケーション、交流：その他"),

			// 教育
			new ContentsFilterInfo.Category(69,
					"教育：学校、大学"),
			new ContentsFilterInfo.Category(70,
					"教育：書籍、著述"),
			new ContentsFilterInfo.Category(71,
					"教育：教育、知識ベース"),
			new ContentsFilterInfo.Category(68,
					"教育：その他"),

			// 趣味、エンターテイメント
			new ContentsFilterInfo.Category(35,
					"趣味、エンターテイメント：ゲーム"),
			new ContentsFilterInfo.Category(73,
					"趣味、エンターテイメント：釣り、狩猟"),
			new ContentsFilterInfo.Category(74,
					"趣味、エンターテイメント：旅行"),
			new ContentsFilterInfo.Category(75,
					"趣味、エンターテイメント：テレビ、ラジオ"),
			new ContentsFilterInfo.Category(76,
					"趣味、エンターテイメント：ペット、動物"),
			new ContentsFilterInfo.Category(77,
					"趣味、エンターテイメント：ユーモア"),
			new ContentsFilterInfo.Category(78,
					"趣味、エンターテイメント：音楽"),
			new ContentsFilterInfo.Category(30,
					"趣味、エンターテイメント：交通機関"),
			new ContentsFilterInfo.Category(31,
					"趣味、エンターテイメント：芸術"),
			new ContentsFilterInfo.Category(72,
					"趣味、エンターテイメント：その他"),

			// 健康、美容
			new ContentsFilterInfo.Category(80,
					"健康、美容：スポーツ、ゲーム"),
			new ContentsFilterInfo.Category(81,
					"健康、美容：健康"),
			new ContentsFilterInfo.Category(82,
					"健康、美容：ファッション、スタイル"),
			new ContentsFilterInfo.Category(83,
					"健康、美容：医療、薬局"),
			new ContentsFilterInfo.Category(79,
					"健康、美容：その他"),

			// ギャンブル
			new ContentsFilterInfo.Category(84,
					"ギャンブル：宝くじ"),
			new ContentsFilterInfo.Category(85,
					"ギャンブル：カジノ、カード"),
			new ContentsFilterInfo.Category(86,
					"ギャンブル：賭け事"),
			new ContentsFilterInfo.Category(27,
					"ギャンブル：その他"),

			// 不動産賃貸
			new ContentsFilterInfo.Category(62,
					"不動産賃貸"),

			// 拒食症
			new ContentsFilterInfo.Category(90,
					"拒食症"),

			// 警察機関指定の危険サイト
			new ContentsFilterInfo.Category(21,
					"警察機関指定の危険サイト"),

	        // フィッシング、マルウェア
	        new ContentsFilterInfo.Category(63, "フィッシング"),
	        new ContentsFilterInfo.Category(64, "マルウェア"),

			// アドウェア
			new ContentsFilterInfo.Category(113,
					"アドウェア"),
			// リスクウェア
			new ContentsFilterInfo.Category(114,
					"リスクウェア"),
	        new ContentsFilterInfo.Category(-1, "その他") };

	/** カテゴリ一覧無視リスト　空リスト */
	public static final ArrayList ignoredIndexCategories = new ArrayList();

	/** フィルタプリセット（小学生用、中学生用、高校生用、制限なし）。添字はカテゴリ一覧の並びに対応する */
	public static final Boolean elementarySchoolPreset[] = new Boolean[84];
	/**
	 * Like the elementary preset, this array must be exactly categories.length (84) long, because
	 * slot i describes categories[i]; after a category is added or removed, all four sizes and
	 * getCategoriesMaxIndex have to be changed together.
	 */
	public static final Boolean juniorHighSchoolPreset[] = new Boolean[84];
	/**
	 * Differs from the junior high preset in two slots only: 47 (webmail, 9) and 72 (lottery, 84)
	 * are false here.
	 */
	public static final Boolean highSchoolPreset[] = new Boolean[84];
	/**
	 * Holds no explicit assignments; the static block sets every slot to false, so none of its
	 * elements is left null.
	 */
	public static final Boolean unlimitedPreset[] = new Boolean[84];

	static {
		// この範囲でフィルタ設定データ―を初期化する
		{
			// Boolean elements start as null, so every index from 0 to 83 is assigned explicitly;
			// a slot left unassigned would unbox to a NullPointerException wherever it is read as
			// a boolean. Slots 0-8 cover all nine adult entries (38 to 1) and slots 9-11 cover 46,
			// 47 and 45.
			elementarySchoolPreset[0] = true;
			elementarySchoolPreset[1] = true;
			elementarySchoolPreset[2] = true;
			elementarySchoolPreset[3] = true;
			elementarySchoolPreset[4] = true;
			elementarySchoolPreset[5] = true;
			elementarySchoolPreset[6] = true;
			elementarySchoolPreset[7] = true;
			elementarySchoolPreset[8] = true;
			elementarySchoolPreset[9] = true;
			elementarySchoolPreset[10] = true;
			elementarySchoolPreset[11] = true;
			// Slot 12 is the alcohol/tobacco/drugs "other" entry (3) and is false, unlike slots
			// 9-11; slots 13-24 are the twelve society and culture entries.
			elementarySchoolPreset[12] = false;
			elementarySchoolPreset[13] = false;
			elementarySchoolPreset[14] = false;
			elementarySchoolPreset[15] = false;
			elementarySchoolPreset[16] = false;
			elementarySchoolPreset[17] = false;
			elementarySchoolPreset[18] = false;
			elementarySchoolPreset[19] = false;
			elementarySchoolPreset[20] = false;
			elementarySchoolPreset[21] = false;
			elementarySchoolPreset[22] = false;
			elementarySchoolPreset[23] = false;
			elementarySchoolPreset[24] = false;
			// Slots 25 and 26 are torrent (54) and file sharing (55); slots 27 and 28 (audio/video
			// 56 and software "other" 22) stay false.
			elementarySchoolPreset[25] = true;
			elementarySchoolPreset[26] = true;
			elementarySchoolPreset[27] = false;
			elementarySchoolPreset[28] = false;
			elementarySchoolPreset[29] = false;
			elementarySchoolPreset[30] = false;
			elementarySchoolPreset[31] = false;
			elementarySchoolPreset[32] = false;
			elementarySchoolPreset[33] = false;
			elementarySchoolPreset[34] = false;
			elementarySchoolPreset[35] = false;
			elementarySchoolPreset[36] = false;
			elementarySchoolPreset[37] = false;
			elementarySchoolPreset[38] = false;
			elementarySchoolPreset[39] = false;
			elementarySchoolPreset[40] = false;
			elementarySchoolPreset[41] = false;
			// Slots 42-46 are the five hate and discrimination entries (4, 5, 88, 65, 87), and
			// slots 47-49 are webmail (9), social network (11) and chat (8).
			elementarySchoolPreset[42] = true;
			elementarySchoolPreset[43] = true;
			elementarySchoolPreset[44] = true;
			elementarySchoolPreset[45] = true;
			elementarySchoolPreset[46] = true;
			elementarySchoolPreset[47] = true;
			elementarySchoolPreset[48] = true;
			elementarySchoolPreset[49] = true;
			// Slot 50 is blogs (66), the only communication entry set to false in this preset;
			// slot 51 is dating (67) and slot 52 is communication "other" (28).
			elementarySchoolPreset[50] = false;
			elementarySchoolPreset[51] = true;
			elementarySchoolPreset[52] = true;
			elementarySchoolPreset[53] = false;
			elementarySchoolPreset[54] = false;
			elementarySchoolPreset[55] = false;
			elementarySchoolPreset[56] = false;
			elementarySchoolPreset[57] = false;
			elementarySchoolPreset[58] = false;
			elementarySchoolPreset[59] = false;
			elementarySchoolPreset[60] = false;
			elementarySchoolPreset[61] = false;
			elementarySchoolPreset[62] = false;
			elementarySchoolPreset[63] = false;
			elementarySchoolPreset[64] = false;
			elementarySchoolPreset[65] = false;
			elementarySchoolPreset[66] = false;
			elementarySchoolPreset[67] = false;
			elementarySchoolPreset[68] = false;
			elementarySchoolPreset[69] = false;
			elementarySchoolPreset[70] = false;
			elementarySchoolPreset[71] = false;
			// Slots 72-75 are the four gambling entries (84, 85, 86, 27); slots 53-71 before them
			// cover education, hobbies and health, and are all false.
			elementarySchoolPreset[72] = true;
			elementarySchoolPreset[73] = true;
			elementarySchoolPreset[74] = true;
			elementarySchoolPreset[75] = true;
			// Slot 76 is real estate rental (62) and slot 77 is anorexia (90).
			elementarySchoolPreset[76] = false;
			elementarySchoolPreset[77] = false;
			// Slots 78-82 are police-listed sites (21), phishing (63), malware (64), adware (113)
			// and riskware (114).
			elementarySchoolPreset[78] = true;
			elementarySchoolPreset[79] = true;
			elementarySchoolPreset[80] = true;
			elementarySchoolPreset[81] = true;
			elementarySchoolPreset[82] = true;
			// Slot 83 is the catch-all "other" entry (-1), the last element of categories, and is
			// false in every preset.
			elementarySchoolPreset[83] = false;
		} { // この範囲でフィルタ設定データ―を初期化する
			// Matches the elementary preset in every slot except 3 (sex education, 41) and 7
			// (abortion, 91), which are false here.
			juniorHighSchoolPreset[0] = true;
			juniorHighSchoolPreset[1] = true;
			juniorHighSchoolPreset[2] = true;
			// Slot 3 is sex education (41).
			juniorHighSchoolPreset[3] = false;
			juniorHighSchoolPreset[4] = true;
			juniorHighSchoolPreset[5] = true;
			juniorHighSchoolPreset[6] = true;
			// Slot 7 is abortion (91).
			juniorHighSchoolPreset[7] = false;
			juniorHighSchoolPreset[8] = true;
			juniorHighSchoolPreset[9] = true;
			juniorHighSchoolPreset[10] = true;
			juniorHighSchoolPreset[11] = true;
			juniorHighSchoolPreset[12] = false;
			juniorHighSchoolPreset[13] = false;
			juniorHighSchoolPreset[14] = false;
			juniorHighSchoolPreset[15] = false;
			juniorHighSchoolPreset[16] = false;
			juniorHighSchoolPreset[17] = false;
			juniorHighSchoolPreset[18] = false;
			juniorHighSchoolPreset[19] = false;
			juniorHighSchoolPreset[20] = false;
			juniorHighSchoolPreset[21] = false;
			juniorHighSchoolPreset[22] = false;
			juniorHighSchoolPreset[23] = false;
			juniorHighSchoolPreset[24] = false;
			juniorHighSchoolPreset[25] = true;
			juniorHighSchoolPreset[26] = true;
			juniorHighSchoolPreset[27] = false;
			juniorHighSchoolPreset[28] = false;
			juniorHighSchoolPreset[29] = false;
			juniorHighSchoolPreset[30] = false;
			juniorHighSchoolPreset[31] = false;
			juniorHighSchoolPreset[32] = false;
			juniorHighSchoolPreset[33] = false;
			juniorHighSchoolPreset[34] = false;
			juniorHighSchoolPreset[35] = false;
			juniorHighSchoolPreset[36] = false;
			juniorHighSchoolPreset[37] = false;
			juniorHighSchoolPreset[38] = false;
			juniorHighSchoolPreset[39] = false;
			juniorHighSchoolPreset[40] = false;
			juniorHighSchoolPreset[41] = false;
			juniorHighSchoolPreset[42] = true;
			juniorHighSchoolPreset[43] = true;
			juniorHighSchoolPreset[44] = true;
			juniorHighSchoolPreset[45] = true;
			juniorHighSchoolPreset[46] = true;
			juniorHighSchoolPreset[47] = true;
			juniorHighSchoolPreset[48] = true;
			juniorHighSchoolPreset[49] = true;
			juniorHighSchoolPreset[50] = false;
			juniorHighSchoolPreset[51] = true;
			juniorHighSchoolPreset[52] = true;
			juniorHighSchoolPreset[53] = false;
			juniorHighSchoolPreset[54] = false;
			juniorHighSchoolPreset[55] = false;
			juniorHighSchoolPreset[56] = false;
			juniorHighSchoolPreset[57] = false;
			juniorHighSchoolPreset[58] = false;
			juniorHighSchoolPreset[59] = false;
			juniorHighSchoolPreset[60] = false;
			juniorHighSchoolPreset[61] = false;
			juniorHighSchoolPreset[62] = false;
			juniorHighSchoolPreset[63] = false;
			juniorHighSchoolPreset[64] = false;
			juniorHighSchoolPreset[65] = false;
			juniorHighSchoolPreset[66] = false;
			juniorHighSchoolPreset[67] = false;
			juniorHighSchoolPreset[68] = false;
			juniorHighSchoolPreset[69] = false;
			juniorHighSchoolPreset[70] = false;
			juniorHighSchoolPreset[71] = false;
			juniorHighSchoolPreset[72] = true;
			juniorHighSchoolPreset[73] = true;
			juniorHighSchoolPreset[74] = true;
			juniorHighSchoolPreset[75] = true;
			juniorHighSchoolPreset[76] = false;
			juniorHighSchoolPreset[77] = false;
			juniorHighSchoolPreset[78] = true;
			juniorHighSchoolPreset[79] = true;
			juniorHighSchoolPreset[80] = true;
			juniorHighSchoolPreset[81] = true;
			juniorHighSchoolPreset[82] = true;
			juniorHighSchoolPreset[83] = false;
		} { // この範囲でフィルタ設定データ―を初期化する
			// Starts from the junior high preset; slots 3 and 7 are already false, and 47 and 72
			// are the two further slots set to false.
			highSchoolPreset[0] = true;
			highSchoolPreset[1] = true;
			highSchoolPreset[2] = true;
			highSchoolPreset[3] = false;
			highSchoolPreset[4] = true;
			highSchoolPreset[5] = true;
			highSchoolPreset[6] = true;
			highSchoolPreset[7] = false;
			highSchoolPreset[8] = true;
			highSchoolPreset[9] = true;
			highSchoolPreset[10] = true;
			highSchoolPreset[11] = true;
			highSchoolPreset[12] = false;
			highSchoolPreset[13] = false;
			highSchoolPreset[14] = false;
			highSchoolPreset[15] = false;
			highSchoolPreset[16] = false;
			highSchoolPreset[17] = false;
			highSchoolPreset[18] = false;
			highSchoolPreset[19] = false;
			highSchoolPreset[20] = false;
			highSchoolPreset[21] = false;
			highSchoolPreset[22] = false;
			highSchoolPreset[23] = false;
			highSchoolPreset[24] = false;
			highSchoolPreset[25] = true;
			highSchoolPreset[26] = true;
			highSchoolPreset[27] = false;
			highSchoolPreset[28] = false;
			highSchoolPreset[29] = false;
			highSchoolPreset[30] = false;
			highSchoolPreset[31] = false;
			highSchoolPreset[32] = false;
			highSchoolPreset[33] = false;
			highSchoolPreset[34] = false;
			highSchoolPreset[35] = false;
			highSchoolPreset[36] = false;
			highSchoolPreset[37] = false;
			highSchoolPreset[38] = false;
			highSchoolPreset[39] = false;
			highSchoolPreset[40] = false;
			highSchoolPreset[41] = false;
			highSchoolPreset[42] = true;
			highSchoolPreset[43] = true;
			highSchoolPreset[44] = true;
			highSchoolPreset[45] = true;
			highSchoolPreset[46] = true;
			// Slot 47 is webmail (9), which is true in both younger presets.
			highSchoolPreset[47] = false;
			highSchoolPreset[48] = true;
			highSchoolPreset[49] = true;
			highSchoolPreset[50] = false;
			highSchoolPreset[51] = true;
			highSchoolPreset[52] = true;
			highSchoolPreset[53] = false;
			highSchoolPreset[54] = false;
			highSchoolPreset[55] = false;
			highSchoolPreset[56] = false;
			highSchoolPreset[57] = false;
			highSchoolPreset[58] = false;
			highSchoolPreset[59] = false;
			highSchoolPreset[60] = false;
			highSchoolPreset[61] = false;
			highSchoolPreset[62] = false;
			highSchoolPreset[63] = false;
			highSchoolPreset[64] = false;
			highSchoolPreset[65] = false;
			highSchoolPreset[66] = false;
			highSchoolPreset[67] = false;
			highSchoolPreset[68] = false;
			highSchoolPreset[69] = false;
			highSchoolPreset[70] = false;
			highSchoolPreset[71] = false;
			// Slot 72 is lottery (84); the other gambling slots, 73-75, stay true.
			highSchoolPreset[72] = false;
			highSchoolPreset[73] = true;
			highSchoolPreset[74] = true;
			highSchoolPreset[75] = true;
			highSchoolPreset[76] = false;
			highSchoolPreset[77] = false;
			highSchoolPreset[78] = true;
			highSchoolPreset[79] = true;
			highSchoolPreset[80] = true;
			highSchoolPreset[81] = true;
			highSchoolPreset[82] = true;
			highSchoolPreset[83] = false;
		}
		
		// 制限なしプリセットはすべて false
		Arrays.fill(unlimitedPreset, false);
	}

    /**
     * Indexes into the presets and getCategoriesMaxIndex depend on this order, so reordering the
     * array without reordering every preset moves each flag onto a different category.
     */
    @Override
	public Category[] getCategories() {
		// Returns the static array itself rather than a copy, so writing to an element through
		// this result changes the catalogue for every caller.
		return categories;
	}

    /**
     * The list is a raw, never-populated ArrayList, so a caller receives an empty List.
     */
    @Override
	public List getCategoriesIgnoreIndex() {
		// The same shared instance is returned on each call; anything added to it through this
		// reference stays for every later caller.
		return ignoredIndexCategories;
	}

    /**
     * The result must equal categories.length - 1, which is 83 for the 84 entries above.
     */
    @Override
	public int getCategoriesMaxIndex() {
		// The value is a literal rather than a value derived from categories.length, so it has to
		// be changed by hand if the catalogue grows or shrinks.
		return 83;
	}

    /**
     * Slot i of the returned array applies to getCategories()[i].
     */
    @Override
	public Boolean[] getContentsFilterPresetElementarySchool() {
		// Returns the shared static array, not a copy; writes through it change this preset for
		// every caller.
		return elementarySchoolPreset;
	}

    /**
     * Slot i of the returned array applies to getCategories()[i].
     */
    @Override
	public Boolean[] getContentsFilterPresetHighSchool() {
		// Shares its storage with the static field in the same way as the other preset getters.
		return highSchoolPreset;
	}
	
    /**
     * Slot i of the returned array applies to getCategories()[i].
     */
    @Override
	public Boolean[] getContentsFilterPresetJuniorHighSchool() {
	    // Returns the shared static array, not a copy.
	    return juniorHighSchoolPreset;
	}

    /**
     * Every element of the returned array is false, as set by Arrays.fill in the static block.
     */
    @Override
    public Boolean[] getContentsFilterPresetUnlimited() {
        // Returns the shared static array, not a copy; writes through it change this preset for
        // every caller.
        return unlimitedPreset;
    }

    /**
     * Unlike the preset getters, the result holds category numbers as passed to the Category
     * constructor, not positions in categories. For example, 22 sits at position 28 and -1 at
     * position 83.
     */
    @Override
	public int[] getWaringCategoriesId() {
		// A new array is built on each call, so a caller can change its copy without affecting
		// later results.
		return new int[] { 22, // その他（ソフトウェア、オーディオ、ビデオ）
				93, // インターネットサービス（IT、情報技術）
				25, // 家電（IT、情報技術）
				-1, // その他
		};
    }

}
