/*
 * Draws images, digit strips, translucent rectangles and boxes on an MIDP Graphics, and most
 * routines reset the clip to the full GameConst screen afterwards. drawPic and showNum both show
 * part of a larger image by clipping to the target cell and shifting the whole image so that the
 * wanted region lands inside the clip. getPalettedImage loads PNG bytes and walks them to the PLTE
 * chunk. It then rewrites matching palette entries and recomputes that chunk's CRC before decoding
 * the bytes, so the CRC step must follow every colour change.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PAINT
{
	/**
	 * Splash frame counter; it persists between showKing86 calls and goes back to 0 when the
	 * sequence finishes.
	 */
	static int Frame;
	
	public static final void drawPic(Graphics g,Image pic,int dx,int dy,int dw,int dh,int sx,int sy)
	{
		// The clip limits drawing to the destination cell while the image is offset by (sx, sy),
		// so only the source region starting at (sx, sy) shows.
		g.setClip(dx,dy,dw,dh);
		g.drawImage(pic,dx-sx,dy-sy,Graphics.LEFT|Graphics.TOP);
		clip(g,0,0,GameConst.width,GameConst.height);//复原消除残影
	}
	
	public static final void drawPicFull(Graphics g,Image pic,int dx,int dy)
	{
		g.setClip(dx, dy,pic.getWidth(), pic.getHeight());
		g.drawImage(pic,dx,dy,Graphics.LEFT|Graphics.TOP);
		clip(g,0,0,GameConst.width,GameConst.height);//复原消除残影
	}
	
	/**
	 * Values outside 0..99999999 are shown as 0. The digit strip holds digit d at x offset
	 * d*area_w.
	 */
	public static final void showNum(Graphics g,Image num_pic,int number,int x,int y,int area_w,int area_h,int zero_clean_offset)
	{
		if(number > 99999999 || number < 0)	number = 0;

		int val[]=new  int[8];
		val[7] =((number / 10000000) % 10);
		val[6] =((number / 1000000) % 10);
		val[5] =((number / 100000) % 10);
		val[4] =((number / 10000) % 10);
		val[3] =((number / 1000) % 10);
		val[2] =((number / 100) % 10);
		val[1] =((number / 10) % 10);
		val[0] =(number % 10);

		int show_num=8;

		// Drops leading zero digits but never goes below one. For 305, val[7] down to val[3] are
		// 0, so show_num falls from 8 to 3 and 3, 0, 5 are drawn.
		for(int i=show_num;i>1;i--)
		{
			if(val[i-1]>0) break;
			show_num--;
		}
		// Mode 1 treats x as the right edge and mode 2 as the centre; any other value keeps x as
		// the left edge. With three digits of width 10, mode 1 moves x left by 30 and mode 2 by
		// 15.
		if (zero_clean_offset==1) x-=show_num*area_w;
		else if (zero_clean_offset==2) x-=show_num*area_w/zero_clean_offset;

		for(int i=0; i < show_num; i++)
		{
			g.setClip(x + i*area_w, y, area_w, area_h);
			// Shifting the strip left by the digit's value times area_w puts that digit under the
			// clip for column i; digits go most significant first.
			g.drawImage(num_pic, x + (i-val[show_num-1-i])*area_w, y, Graphics.LEFT|Graphics.TOP);
		}
		clip(g,0,0,GameConst.width,GameConst.height);//复原消除残影
	}
	//----------------------------------------------------------------------------//
	public static final void ARGBfillRect(Graphics g, int RectX, int RectY, int RectWidth, int RectHeight, int ARGBColor)
	{//0xAARRGGBB
		// Alpha 0xFF fills directly, any other non-zero alpha blends through drawRGB, and alpha 0
		// draws nothing.
		if( RectWidth <= 0 || RectHeight <= 0 )
		{
			return;
		}
		if((ARGBColor&0xFF000000)==0xFF000000)//不透明
		{
			g.setColor(ARGBColor);
			g.fillRect(RectX, RectY, RectWidth, RectHeight);
		}
		else if((ARGBColor&0xFF000000)!=0)//透明Color
		{
			int[] ARGB = new int[RectWidth * RectHeight];
			// Each pass copies the filled prefix after itself, doubling it and trimming the last
			// copy; for 10 pixels the filled length goes 1, 2, 4, 8, 10.
			ARGB[0]=ARGBColor;
			//按倍增方式填满颜色数组
			for(int TempPos=1, TempLen; TempPos < ARGB.length; TempPos += TempLen)
			{
				TempLen = TempPos;
				if((TempPos + TempLen) > ARGB.length)
				{
					TempLen = ARGB.length - TempPos;
				}
				System.arraycopy(ARGB, 0, ARGB, TempPos, TempLen);
			}
			g.drawRGB(ARGB, 0, RectWidth, RectX, RectY, RectWidth, RectHeight, true);
		}
	}
	//----------------------------------------------------------------------------//
	public static final boolean showKing86(Graphics g,Image PIC_King86)
	{
		clearRect(g,0xeae9e9);

		g.drawImage(PIC_King86, GameConst.width >> 1, GameConst.height >> 1, Graphics.HCENTER|Graphics.VCENTER);

		switch(Frame)
		{
			case 13:
				Frame=0;
				return true;
			default:
				if(GameConst.SleepTime(2))
				{
					Frame++;
				}
				break;
		}
		return false;
	}
	public static final void clearRect(Graphics g,int color)
	{
		g.setClip(0, 0, GameConst.width, GameConst.height);
		g.setColor(color);
		g.fillRect(0, 0, GameConst.width, GameConst.height);
	}
	/*裁切屏幕*/
	public static final void clip(Graphics g,int x, int y, int width, int height )
	{
		g.setClip(x, y, width, height);
	}
	/*裁切屏幕*/
	public static final void clip(Graphics g)
	{
		g.setClip( 0, 0, GameConst.width, GameConst.height );
	}
	/*画框*/
	public static  final void renderBox(Graphics g,int x,int y, int width,int height,int color1,int color2)
	{
		// Paints a 1-pixel color1 border around a color2 interior and leaves the clip set to the
		// box.
		clip(g, x, y, width, height);
		g.setColor(color1);
		g.fillRect(x, y, width, height);
		g.setColor(color2);
		g.fillRect(x + 1, y + 1, width - 2, height - 2);
	}
	/**
	 * index and replace_index are paired by position, so replace_index needs at least index.length
	 * entries. Returns null if the edited bytes fail to decode.
	 */
	public static Image getPalettedImage(String index_str,int index_length, int index[], int replace_index[])
	{
		byte[] data=ImageToData(index_str,index_length);
		Image img_return = null;

		int plteInfo[]={0,0,0};

		locatePlteChunk(data,plteInfo);

		for(int i=0; i<index.length;i++)
		{
			replaceColor(data, plteInfo, index[i], replace_index[i]);
		}

		writeCrc(data,plteInfo);

		try
		{
			img_return = Image.createImage(data,0,data.length);
		} catch(Exception e)
		{
			System.out.println("getPalettedImage  &&  "+e.toString());
		}
		return img_return;
	}

	public static byte[] ImageToData(String index_str,int index_length)
	{
		try
		{
			byte[] data=new byte[index_length];
			InputStream sImg=("s".getClass().getResourceAsStream("/"+index_str+".png"));
			sImg.read(data, 0, data.length);
			sImg.close();
			return data;
		}
		catch(Exception ex)
		{
			return null;
		}

	}

	/**
	 * Fills plteInfo with the PLTE data offset, CRC offset and entry count; the PNG must
	 * contain a PLTE chunk. Scanning starts past the 8-byte signature and steps over
	 * length(4)+type(4)+data+CRC(4). A 16-colour PLTE at p has its data at p+8 and its CRC at
	 * p+56.
	 */
	private static void locatePlteChunk(byte[] data, int[] plteInfo )
	{
		int index = 8;
		int chunkLength = 0;

		while (!(data[index+4] == 'P' && data[index+5] == 'L' &&
		data[index+6] == 'T' && data[index+7] == 'E'))
		{
			chunkLength = readInt32(data, index);
			index += (8+chunkLength+4);
		}
		chunkLength = readInt32(data, index);
		plteInfo[2] = chunkLength/3;
		plteInfo[0] = index+8;
		plteInfo[1] = index+8+ chunkLength;
	}

	/**
	 * Big-endian read; masking each byte with 0xFF stops sign extension from filling the upper
	 * bits.
	 */
	private static int readInt32(byte[] buf, int offset)
	{
		return (((buf[offset] & 0xFF) << 24) |
		((buf[offset+1] & 0xFF) << 16) |
		((buf[offset+2] & 0xFF) << 8) |
		((buf[offset+3] & 0xFF)));
	}

	/**
	 * Only the first palette entry equal to oldColor's RGB changes, any higher byte is ignored,
	 * and nothing changes if no entry matches.
	 */
	private static void replaceColor(byte[] data, int[] plteInfo,
	int oldColor, int newColor)
	{
		byte oldR = (byte)((oldColor >> 16) & 0xFF);
		byte oldG = (byte)((oldColor >> 8) & 0xFF);
		byte oldB = (byte)(oldColor & 0xFF);

		int counter = 0;
		int index = plteInfo[0];

		while (true)
		{
			if (counter >= plteInfo[2])
				break; // didn't find anything
			if ((oldR == data[index]) &&
			(oldG == data[index+1]) &&
			(oldB == data[index+2]))
			{
				data[index] = (byte)((newColor >> 16) & 0xFF);
				data[index+1] = (byte)((newColor >> 8) & 0xFF);
				data[index+2] = (byte)(newColor & 0xFF);
				break;
			}

			counter++;
			index += 3;
		}
	}

	private static void writeCrc(byte[] data, int[] plteInfo)
	{
		// The chunk CRC covers the 4-byte type plus the data, so it starts 4 bytes before the data
		// offset; for 16 entries that is 52 bytes.
		int crc = crc32(data, plteInfo[0]-4, plteInfo[2]*3+4);
		data[plteInfo[1]] = (byte)((crc >> 24) & 0xFF);
		data[plteInfo[1]+1] = (byte)((crc >> 16) & 0xFF);
		data[plteInfo[1]+2] = (byte)((crc >> 8) & 0xFF);
		data[plteInfo[1]+3] = (byte)(crc & 0xFF);
	}

	/**
	 * Standard PNG CRC-32: a table built from polynomial 0xEDB88320, an all-ones start and a final
	 * inversion. The table is rebuilt on every call.
	 */
	private static int crc32(byte[] buf, int off, int size)
	{
		int crc = 0xFFFFFFFF;
		int crc_table[] = new int[256];

		for (int i = 0; i < 256; i++)
		{
			int each = i;
			for (int j = 0; j < 8; j++)
			{
				if ( (each & 1)== 1 )
					each= 0xEDB88320 ^ (each >>> 1);
				else
					each >>>=1;
			}
			crc_table[i] = each;
		}

		for (int index=off; index < (size+off); index++)
		{
			crc = crc_table[(crc ^ buf[index]) & 0xFF] ^ (crc >>> 8);
		}
		return (~crc);
	}
}
