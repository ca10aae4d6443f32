/*
 * Renders text screens from static state that persists across frames. preamble scrolls a string
 * array upward between black curtain bars and returns true when the sequence ends. For typed text,
 * setPrint (or the first drawPrint or drawString while printPages is null) wraps it into pages.
 * drawPrint then reveals one more character per call, isPrintOver and isNextPrint step through
 * pages, and releasePrintText clears the pages so the next call splits new text. SHOWTEXT pages a
 * string array with PageCount and Page, and renderListText draws a scrolling list whose cursor
 * moves only when flags set by setUpAction or setDownAction are consumed during the next render.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextUtil
{
	/**
	 * Height in pixels of each black curtain bar; grows by one per call up to 30 while opening and
	 * shrinks back while closing.
	 */
	static int CurtainFrame=0;
	/**
	 * Pixels the preamble text has scrolled upward.
	 */
	static int WorldMove=0;
	/**
	 * 0 while opening and scrolling, 1 while the curtains close.
	 */
	static int PreambleState=0;
	/* 字符的当前位置，页行位置 */
	private static int  printCharPos;
	private static byte printLine;
	private static byte printPage;
	private static boolean printPending;
	/**
	 * Wrapped text as pages of lines; null means the next drawPrint or drawString splits the
	 * context it is given.
	 */
	private static String[][] printPages;
	/*打字速度分频*/
	public static final byte PRINT_FRE = 1;

	public static byte printWait;
	/*下一页的符号标记*/
	public static final String NEXT="下一页";

	public static boolean preamble(Graphics g,String[] PreambleTxt)
	{
		final int st_pad=30;
		final int DOW_NUM=2;
		final int doy=2;

		// Visible rows plus two spare so that partly shown lines at the edges are still drawn.
		// With a 320-pixel screen and 16-pixel font: (320-60)/18+2 = 16.
		int PreambleRows=((GameConst.height-st_pad*2)/(GameConst.getFontHeight()+doy))+DOW_NUM;
		if(PreambleState==0)
		{
			if(CurtainFrame<st_pad)
			{
				CurtainFrame++;
			}
			else
			{
				g.setClip(0,15,GameConst.width,GameConst.height-(st_pad*2));
				g.setFont(GameConst.font);
				g.setColor(0xffffff);

				int cur_i=0;
				// Line i sits at height-30-WorldMove+i*(fontHeight+2); lines above the top pad are
				// skipped. With height 320 and WorldMove 300 the first line is at -10, so cur_i =
				// 40/18 = 2.
				if((st_pad-((GameConst.height-st_pad-WorldMove)))>0)
				{
					cur_i=(st_pad-((GameConst.height-st_pad-WorldMove)))/(GameConst.getFontHeight()+doy);
				}
				int n=cur_i + PreambleRows > PreambleTxt.length ? PreambleTxt.length : cur_i+PreambleRows;
				for (int i=cur_i; i < n; i++)
				{
					renderText(g,PreambleTxt[i],-1,(GameConst.height-st_pad-WorldMove)+i*(GameConst.getFontHeight()+doy),0xffffff,0,Graphics.TOP|Graphics.LEFT);

				}
				WorldMove+=DOW_NUM;
				// Closing starts once the text, plus one extra line height, has scrolled past the
				// visible band.
				if(WorldMove>(PreambleTxt.length+1)*(GameConst.getFontHeight()+doy)+GameConst.height-(st_pad*2))
				{
					PreambleState=1;
				}
			}
		}
		else
		{
			if (CurtainFrame <= 0)
			{
				PreambleState=0;
				WorldMove=0;
				return true;
			}
			else
			{
				CurtainFrame--;
			}
		}
		// Curtains and the right soft-key label are drawn in both states, over the text.
		PAINT.clip(g,0,0,GameConst.width,GameConst.height);
		g.setColor(0x000000);
		g.fillRect(0,0,GameConst.width, CurtainFrame);
		g.fillRect(0,GameConst.height- CurtainFrame,GameConst.width,CurtainFrame);
		renderSelection(g,null,"跳过");
		return false;
	}

	/**
	 * Makes the next preamble call go straight to closing the curtains.
	 */
	public static void EndPreamble()
	{
		PreambleState=1;
	}

	/**
	 * Draws earlier lines in full and the current line's first step characters, then advances one
	 * character; reaching the line's length resets printCharPos and moves to the next line. Once
	 * printLine reaches the page length nothing advances until isNextPrint or isSubPrint.
	 */
	public static void drawPrint(Graphics g,String context,int color,int x,int y,int printWidth,int printHeight)
	{
		if (printPages == null)
		{
			setPrint(context,printWidth,printHeight);
		}
		final int step = printCharPos / PRINT_FRE;
		g.setFont(GameConst.font);
		g.setColor(color);
		for (int i = 0; i < printPages[printPage].length; i++)
		{
			if(i < printLine)
				g.drawString(printPages[printPage][i], x, y + GameConst.getFontHeight() * i, Graphics.TOP | Graphics.LEFT);
		}

		if(printLine < printPages[printPage].length)
		{
			if(step > 0)
				g.drawSubstring(printPages[printPage][printLine], 0, step, x, y + GameConst.getFontHeight() * printLine, Graphics.LEFT|Graphics.TOP);
			if(step < printPages[printPage][printLine].length())
				printCharPos++;
			else
			{
				printCharPos = 0;
				printLine++;
			}
		}
	}
	/**
	 * Draws the whole current page at once and marks it finished, so isPrintOver then returns
	 * true.
	 */
	public static void drawString(Graphics g,String context,int color,int x,int y,int printWidth,int printHeight)
	{
		if (printPages == null)
			setPrint(context,printWidth,printHeight);

		printLine = (byte)printPages[printPage].length;
		g.setFont(GameConst.font);
		g.setColor(color);
		for (int i = 0; i < printPages[printPage].length; i++)
		{
			if(i < printLine)
				g.drawString(printPages[printPage][i], x, y + GameConst.getFontHeight() * i, Graphics.TOP | Graphics.LEFT);
		}
	}

	/*设置打印属性 */
	public static void setPrint(String context,int printWidth,int printHeight)
	{
		// Lines per page are printHeight divided by the font height, e.g. 100/16 gives 6. After
		// releasePrintText(true), the first page starts fully shown.
		printPages = splitArray(splitString(context, GameConst.font, printWidth),printHeight / GameConst.getFontHeight());
		printPage = 0;
		printLine = 0;
		printCharPos = 0;
		if(printPending)
			breakPrint();
		printPending = false;
		printWait = 0;
	}
	//停止本页刷新
	public static void breakPrint()
	{
		printLine = (byte)printPages[printPage].length;
	}
	//判断当前页字符，是否已经显示完毕
	public static boolean isPrintOver()
	{
		/*是否打字当页完毕 */
		if(printLine >= printPages[printPage].length)
			return true;
		return false;
	}
	//显示文本下一页
	public static boolean isNextPrint()
	{
		/*是否有下一页 */
		if(printPage < printPages.length - 1)
		{
			// Typing restarts at the new page's first character; on the last page nothing changes
			// and false is returned.
			printPage++;
			printCharPos = 0;
			printLine = 0;
			return true;
		}
		return false;
	}
	//显示文本上一页
	public static void isSubPrint()
	{
		if(printPage > 0)
		{
			printPage--;
			printCharPos = 0;
			printLine = 0;
		}
	}
	//获取是否还有下一页
	public static boolean isNext()
	{
		if(printPage < printPages.length - 1)
			return true;
		return false;
	}
	//释放文本数据与属性
	public static void releasePrintText(boolean pending)
	{
		// Passing true makes the next setPrint show its first page without typing.
		printPages = null;
		printPending = pending;
	}

	/*文本处理函数*/
	/*----页处理函数----*/
	public static final String[][] splitArray(String[] strParm, int showRow)
	{
		// Runs twice over the lines, first counting pages, then filling them. A page closes after
		// showRow lines, at the last line, or at a NEXT marker unless the page is still empty;
		// markers never appear in a page. With showRow 3, lines a b c d NEXT e give [a b c], [d],
		// [e].
		int find = 0;
		int pageNum = 0;
		for (int i = 0; i < strParm.length; i++)
		{
			if (strParm[i].equals(TextUtil.NEXT))
			{
				if (find != 0)
				{
					pageNum++;
					find = 0;
				}
				continue;
			}

			find++;
			if (find % showRow == 0 || i == strParm.length - 1)
			{
				find = 0;
				pageNum++;
			}
		}

		// Input with no ordinary lines still gets one page slot.
		if (pageNum ==  0)
			pageNum = 1;

		Vector vt = new Vector();
		String[][] parm = new String[pageNum][];

		int page = 0;
		find = 0;
		for (int i = 0; i < strParm.length; i++)
		{
			if (strParm[i].equals(TextUtil.NEXT))
			{
				if (find != 0)
				{
					parm[page] = new String[vt.size()];
					vt.copyInto(parm[page]);
					vt.removeAllElements();
					page++;
					find = 0;
				}
				continue;
			}

			find++;
			vt.addElement(strParm[i]);
			if (find % showRow == 0 || i == strParm.length - 1)
			{
				parm[page] = new String[vt.size()];
				vt.copyInto(parm[page]);
				vt.removeAllElements();
				page++;
				find = 0;
			}
		}
		System.gc();
		return parm;
	}

	/*----长文本分行处理函数----*/
	public static final String[] splitString(String str,Font font,int width)
	{
		// Wraps by pixel width: '\n' ends a row, '\f' adds a NEXT marker, '\t' becomes two
		// full-width spaces, '\b' and '\r' are dropped.
		if(str==null)
		{
			return null;
		}
		// The width is raised to at least the width of one wide CJK glyph.
		if(width<font.charWidth('哈'))
		{
			width=font.charWidth('哈');
		}
		int strID=0;
		int rowW=0;
		Vector strManager=new Vector();
		char ch = ' ';
		StringBuffer sb = null;
		while(str.length()>strID)
		{
			ch=str.charAt(strID);
			switch(ch)
			{
				case '\n':
					strManager.addElement(str.substring(0,strID));
					str=str.substring(strID + 1);
					rowW=0;
					strID=0;
					break;
				// The marker is added before the row being built, so text already on that row
				// appears after the page break.
				case '\f':
					sb = new StringBuffer(str);
					sb.deleteCharAt(strID);
					str=sb.toString();
					strManager.addElement(TextUtil.NEXT);
					break;
				case '\t':
					sb = new StringBuffer(str);
					sb.deleteCharAt(strID);
					sb.insert(strID,"　　");
					str=sb.toString();
					break;
				case '\b':
					sb = new StringBuffer(str);
					sb.deleteCharAt(strID);
					str=sb.toString();
					break;
				case '\r':
					sb = new StringBuffer(str);
					sb.deleteCharAt(strID);
					str=sb.toString();
					break;
				default:
					// An overflowing character starts the next row and is measured again there. At
					// width 50 with 12-pixel glyphs, four fit in 48 pixels and the fifth wraps.
					if(rowW+font.charWidth(ch)>width)
					{
						strManager.addElement(str.substring(0,strID));
						str=str.substring(strID);
						rowW=0;
						strID=0;
					}
					else
					{
						rowW+=font.charWidth(ch);
						strID++;
					}
			}
		}
		// The remainder, possibly empty, is always the final row.
		strManager.addElement(str);
		String subStr[]=new String[strManager.size()];
		strManager.copyInto(subStr);
		return subStr;
	}

	/*描边文字*/
	public static void renderText(Graphics g,String str,int x,int y,int text_color,int dark_color,int point_type)
	{
		// x of -1 centres the text horizontally. A negative dark_color skips the outline;
		// otherwise four copies offset by one pixel draw it.
		if(x==-1)	x = (GameConst.width - GameConst.font.stringWidth(str)) / 2;

		g.setFont(GameConst.font);
		g.setClip(0, 0, GameConst.width, GameConst.height);

		if(dark_color>=0)
		{
			g.setColor(dark_color);
			g.drawString(str, x+1, y, point_type);
			g.drawString(str, x-1, y, point_type);
			g.drawString(str, x, y+1, point_type);
			g.drawString(str, x, y-1, point_type);
		}
		g.setColor(text_color);
		g.drawString(str, x, y, point_type);
	}
	/*上下左右描边文字*/

	public static void renderTextFull(Graphics g,String str,int x,int y,int text_color,int dark_color,int point_type)
	{
		// Same as renderText without the -1 centring.
		g.setFont(GameConst.font);
		g.setClip(0, 0, GameConst.width, GameConst.height);

		if(dark_color>=0)
		{
			g.setColor(dark_color);
			g.drawString(str, x+1, y, point_type);
			g.drawString(str, x-1, y, point_type);
			g.drawString(str, x, y+1, point_type);
			g.drawString(str, x, y-1, point_type);
		}
		g.setColor(text_color);
		g.drawString(str, x, y, point_type);
	}
	/*普通文字*/
	public static void renderTextFull2(Graphics g,String str,int x,int y,int text_color,int point_type)
	{
		g.setFont(GameConst.font);
		g.setClip(0, 0, GameConst.width, GameConst.height);
		g.setColor(text_color);
		g.drawString(str, x, y, point_type);
	}
	//底层按扭字符
	public static void renderSelection(Graphics g,String select_left,String select_right)
	{
		// Soft-key labels along the bottom edge: left one 3 pixels in, right one right-aligned 2
		// pixels from the edge; null skips a side.
		if(select_left!=null)
			TextUtil.renderText(g,select_left,3,GameConst.height-GameConst.getFontHeight(),0xEDFFA4,0x611700,Graphics.TOP|Graphics.LEFT);
		if(select_right!=null)
		TextUtil.renderText(g,select_right,GameConst.width-GameConst.font.stringWidth(select_right)-2,GameConst.height-GameConst.getFontHeight(),0xEDFFA4,0x611700,Graphics.TOP|Graphics.LEFT);
	}
	/*多页文本分页*/
	static  int PageCount=0,Page;
	/**
	 * PageCount is the zero-based page shown and Page the total this call computes.
	 */
	public static void SHOWTEXT(Graphics g,String[] str,int x,int y,Image bg1,Image bg2)
	{
		int n=0;
		// With 25 lines and max_row 10, Page is 3 and the third page shows 25-20 = 5 lines.
		int max_row=((GameConst.height - y)/(GameConst.getFontHeight()+2)-1);
		Page=(str.length%max_row==0?str.length/max_row:(str.length/max_row)+1);
		if((PageCount+1)*max_row>=str.length)
		{
			n=(str.length-(max_row*PageCount));
		}
		else n=max_row;
		PAINT.clearRect(g,0x000000);
		if(bg1!=null)
		PAINT.drawPicFull(g,bg1,0,0);
		if(bg2!=null)
		PAINT.drawPicFull(g,bg2,0,0);
		g.setFont(GameConst.font);
		for(int i=0; i < n; i++)
		{

			g.setColor(0xFFFFFF);
			g.drawString(str[i+PageCount*max_row], (x), (y+i*(GameConst.getFontHeight()+2)), Graphics.TOP | Graphics.HCENTER);
		}
		TextUtil.renderSelection(g,(PageCount+1)+"/"+Page,"返回");
	}
	//分页控制
	public static void setPageUP()
	{
		if(PageCount>0)	PageCount--;
	}
	public static void setPageDown()
	{
		// Page is set by SHOWTEXT, so it must have run before paging down can move.
		if(PageCount<Page-1)	PageCount++;
	}
	public static void setPageReset()
	{
		PageCount=0;
	}

	/**
	 * listCursor is the highlighted row within the visible window and listOffset the first visible
	 * item, so the selection is their sum.
	 */
	private static int listCursor=0;
	private static int listOffset=0;
	private static boolean upPressed= false;
	private static boolean downPressed= false;

	/**
	 * strR and strR2 are right-aligned on the same rows and indexed like strL, so they need at
	 * least as many entries.
	 */
	public static void renderListText(Graphics g,String[] strL,int[] strR,String[] strR2,int box_x,int box_y,int box_w,int box_row)
	{
		if(strL==null)
		{
			return;
		}
		if(strL.length<box_row)
		{
			box_row=strL.length;
		}

		PAINT.renderBox(g,box_x, box_y, box_w, 4+(box_row*(GameConst.getFontHeight()+4)), 0x696554, 0xdeac7a);
		PAINT.renderBox(g,box_x+2, box_y+1, box_w-4, 2+(box_row*(GameConst.getFontHeight()+4)), 0xdeac7a, 0xfef1c9);

		for (int i = 0; i < box_row; i++)
		{
			g.setColor(0xcebeae);
			g.fillRect(box_x+4, box_y+4+i*(GameConst.getFontHeight()+4), box_w-12,GameConst.getFontHeight());
			if(strL!=null)
			{
				if (i == listCursor)
				{
					TextUtil.renderText(g,strL[i+listOffset],box_x+5,box_y+4+i*(GameConst.getFontHeight()+4),0xfac01b,0x706849,Graphics.TOP | Graphics.LEFT);
				}
				else
				{
					TextUtil.renderText(g,strL[i+listOffset],box_x+5,box_y+4+i*(GameConst.getFontHeight()+4),0xEDFFA4,0x706849,Graphics.TOP | Graphics.LEFT);
				}
			}
			if(strR!=null)
			{
				if (i == listCursor)
				{
					TextUtil.renderText(g,String.valueOf(strR[i+listOffset]),box_x+box_w-10-GameConst.font.stringWidth(String.valueOf(strR[i+listOffset])),box_y+4+i*(GameConst.getFontHeight()+4),0xfac01b,0x706849,Graphics.TOP | Graphics.LEFT);
				}
				else
				{
					TextUtil.renderText(g,String.valueOf(strR[i+listOffset]),box_x+box_w-10-GameConst.font.stringWidth(String.valueOf(strR[i+listOffset])),box_y+4+i*(GameConst.getFontHeight()+4),0xEDFFA4,0x706849,Graphics.TOP | Graphics.LEFT);

				}
			}
			if(strR2!=null)
			{
				if (i == listCursor)
				{
					TextUtil.renderText(g,strR2[i+listOffset],box_x+box_w-10-GameConst.font.stringWidth(strR2[i+listOffset]),box_y+4+i*(GameConst.getFontHeight()+4),0xfac01b,0x706849,Graphics.TOP | Graphics.LEFT);
				}
				else
				{
					TextUtil.renderText(g,strR2[i+listOffset],box_x+box_w-10-GameConst.font.stringWidth(strR2[i+listOffset]),box_y+4+i*(GameConst.getFontHeight()+4),0xEDFFA4,0x706849,Graphics.TOP | Graphics.LEFT);
				}
			}
		}
		PAINT.renderBox(g,box_x+box_w - 6, box_y+2,4,box_row*(GameConst.getFontHeight()+4),0x2e1e0d,0x6c1c4b);
		// Thumb size and position scale with the list: a 100-pixel track, 20 items and selection
		// 10 give a 5-pixel thumb 50 pixels down.
		PAINT.renderBox(g,box_x+box_w - 7, box_y+2+((listOffset+listCursor)*box_row*(GameConst.getFontHeight()+4))/strL.length , 6 , (box_row*(GameConst.getFontHeight()+4))/strL.length, 0x2e1e0d, 0xe3a229);

		g.setColor(0x6c1c4b);
		g.fillArc(box_x+10+GameConst.font.stringWidth(strL[listOffset+listCursor]), box_y+4+listCursor*(GameConst.getFontHeight()+4)+((GameConst.getFontHeight()-10)>>1), 10, 10, 0, 360);

		g.setColor(0x40bfeb);
		g.fillArc(box_x+11+GameConst.font.stringWidth(strL[listOffset+listCursor]), box_y+5+listCursor*(GameConst.getFontHeight()+4)+((GameConst.getFontHeight()-9)>>1), 8, 8, 0, 360);

		// Requested moves apply after drawing, so they show on the next frame, one step per flag.
		// At the window's edge the window scrolls instead, stopping at the list ends.
		if(upPressed)
		{
			if(listCursor>0)
			{
				listCursor--;
			}
			else if(listCursor==0 && listOffset>0)
			{
				listOffset--;
			}
			upPressed=false;
		}
		if(downPressed)
		{
			if(listCursor<box_row-1)
			{
				listCursor++;
			}
			else if(listCursor==box_row-1 && (listOffset+listCursor)<(strL.length-1))
			{
				listOffset++;
			}
			downPressed=false;
		}
	}

	public static void setUpAction()
	{
		upPressed=true;
	}
	public static void setDownAction()
	{
		downPressed=true;
	}

	public static void ResetRenderbox()
	{
		listCursor=0;
		listOffset=0;
	}
	public static int getListTextID()
	{
		return listOffset+listCursor;
	}

	/*字符串截取函数*/
	public static final String[] splitString(String str,String delimiter)//字符串，分割标记
	{
		// Empty fields are kept: "a,,b" split on "," gives a, empty, b, and "a," gives a and an
		// empty string.
		Vector v=new Vector();
		int startPos=0,endPos=0,len=str.length();
		while(endPos<=len)
		{
			if(endPos+delimiter.length()>len)
			{
				v.addElement(str.substring(startPos));
				break;
			}
			else
			{
				if(str.substring(endPos,endPos+delimiter.length()).equals(delimiter))
				{
					v.addElement(str.substring(startPos,endPos));
					startPos=endPos+delimiter.length();
					endPos=startPos;
				}
				else
				{
					endPos++;
				}
			}
		}
		String parm[] = new String[v.size()];
		v.copyInto(parm);
		return parm;
	}

	/*字符串截取函数*/
	public static final String[] splitString(String str,int Length)//字符串,按长度截取
	{
		// Cuts into pieces of Length characters: "abcde" by 2 gives ab, cd, e, while "abcd" by 2
		// ends with an empty piece.
		Vector v = new Vector();
		int startPos = 0,endPos = 0,len = str.length();
		while(endPos <= len)
		{/**按长度截取**/
			if((endPos-startPos) >= Length)
			{
				v.addElement(str.substring(startPos,endPos));
				startPos = endPos;
			}
			else
				endPos += Length;
			if(endPos > len)
				v.addElement(str.substring(startPos,len));
		}
		String parm[] = new String[v.size()];
		v.copyInto(parm);
		return parm;
	}
}
