/*
 * Static helpers on an Escrituracao. One returns it to the editing state with its hashes,
 * validation metadata and unsigned size cleared. The other reads the last text line within the
 * first getTamanhoSemAssinatura() bytes of its file.
 */
package lanrenor;

import br.gov.serpro.sped.lanrenor.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.serpro.sped.lanrenor.dominio.entidade.Escrituracao;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class EscrituracaoUtils {

	/** 
	 * Reseta o estado da escrituração
	 * @param escrituracao
	 */
	public static void resetarEstado(Escrituracao escrituracao) {
		escrituracao.setEstado(EnumEstadoEscrituracao.EM_EDICAO);
		escrituracao.setHashArquivo(null);
		escrituracao.setHashArquivoDisco(null);
		escrituracao.setHashRecibo(null);
		escrituracao.setMetadadosValidacao(null);
		// With the size at zero, lerUltimaLinha returns an empty string until a new size is set.
		escrituracao.setTamanhoSemAssinatura(0L);
	}
	
	/**
	 * Ler a última linha do arquivo.
	 * @param escrituracao
	 * @return a última linha do arquivo em formato de string.
	 */
	public static String lerUltimaLinha(Escrituracao escrituracao){
	    try (RandomAccessFile fileHandler = new RandomAccessFile(escrituracao.getLocalizacaoArquivo(), "r")) {
	        
	        StringBuilder sb = new StringBuilder();
	        int contadorBarraN = 0;
	        // Scans backward one byte at a time from the last byte of the region; the first line
	        // feed met ends the last line and the second marks its start. For "A\nB\n" with size
	        // 4, the bytes read are '\n', 'B', '\n', giving "B".
	        for (long filePointer = (escrituracao.getTamanhoSemAssinatura() - 1); filePointer != -1; filePointer--){
	            fileHandler.seek(filePointer);
	            int readByte = fileHandler.readByte();
	            if (readByte == 0xA) {
	        		contadorBarraN++;
	                if (contadorBarraN == 2) {
	                    break;
	                }
	            } else if (readByte != 0xD) {
	            	sb.append((char) readByte);
	            }
	        }

	        // Characters were collected last-first, so the builder is reversed.
	        return sb.reverse().toString();
	    } catch (FileNotFoundException e) {
	            // Each failure, including a NullPointerException inside the block, is wrapped by
	            // FabricaExcecoes and thrown, since the method declares no checked exceptions.
	            throw FabricaExcecoes.envolver(e);
	    } catch (IOException e) {
	            throw FabricaExcecoes.envolver(e);
	    } catch (NullPointerException e){
	    		throw FabricaExcecoes.envolver(e);
	    }
	}
}
